/*
 * Lists four audit action kinds, each carrying a capitalised label that getType returns.
 */
package com.taldetec.dx.ngs.common;

public enum AuditActionType {

 CREATE("Create"), EDIT("Edit"), DELETE("Delete"), ABSOLUTE("Absolute");
 private String type;

 
 AuditActionType(String type) {
  this.type = type;
 }

 public String getType() {
  return type;
 }
}
