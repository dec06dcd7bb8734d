/*
 * Checked exception that carries no message or fields of its own.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.exception;

public class ActorFailException extends Exception {

}
