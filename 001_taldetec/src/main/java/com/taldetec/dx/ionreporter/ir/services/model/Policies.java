/*
 * Holds account and session policy settings and converts them to and from a flat string map keyed
 * by the field names. getPoliciesValue builds that map from the fields and writes the attempt
 * interval in 00:mm:00 form. The no-argument setPoliciesValue() reads the stored map back into the
 * fields and strips that form to a plain number. To load from a map, call setPoliciesValue(Map)
 * first and then setPoliciesValue(), because the one-argument setter only stores the map.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.springframework.util.StringUtils;

public class Policies {
	private String password_lifetime;
	private String password_notification_period;
	private boolean session_policies_enabled;
	private String session_timeout;
	private String failed_login_attempts;
	private String attempt_interval;
	private String account_suspension_hours;
	private Map<String,String> policiesValue;
	public Map<String, String> getPoliciesValue() {
		// A fresh map is built on each call, so any map stored earlier through the setter is
		// replaced and the entries reflect only the current fields.
		policiesValue=new HashMap<String, String>();
		policiesValue.put("password_lifetime", getPassword_lifetime());
		policiesValue.put("password_notification_period", getPassword_notification_period());
		policiesValue.put("session_policies_enabled", isSession_policies_enabled()+"");
		
		policiesValue.put("session_timeout", getSession_timeout());
		policiesValue.put("failed_login_attempts", getFailed_login_attempts());
		try {
			// A numeric interval becomes minutes with two digits, e.g. 5 becomes 00:05:00 and 15
			// becomes 00:15:00. Text that does not parse throws, the exception is ignored, and the
			// key stays unset.
			if(!StringUtils.isEmpty(getAttempt_interval())){
			  int attemptInteval=Integer.parseInt(getAttempt_interval());
			 
			  if(attemptInteval>9)
			  policiesValue.put("attempt_interval","00:"+getAttempt_interval()+":00");
			  else
				  policiesValue.put("attempt_interval","00:0"+getAttempt_interval()+":00");
			  
			}
		} catch (Exception e) {
			
		}
		
		// Fallback for an empty or non-numeric interval: the raw value is stored as it is, even
		// when it is null.
		if(!policiesValue.keySet().contains("attempt_interval"))
		policiesValue.put("attempt_interval", getAttempt_interval());
		
		policiesValue.put("account_suspension_hours", getAccount_suspension_hours());
		
		
		return policiesValue;
	}
	public String getPassword_lifetime() {
		return password_lifetime;
	}
	public void setPoliciesValue( Map<String,String> policiesValue) {
		this.policiesValue=policiesValue;
		
	}
	public void setPoliciesValue() {
		// With a null or empty map the fields keep their current values; otherwise a key missing
		// from the map sets its field to null.
		if(policiesValue!=null && !policiesValue.isEmpty()){
			Set<String> propKeys=policiesValue.keySet();
			if(propKeys!=null && !propKeys.isEmpty()){
				password_lifetime=policiesValue.get("password_lifetime");
				password_notification_period=policiesValue.get("password_notification_period");
				String sessionPoliciesEnabled=policiesValue.get("session_policies_enabled");
				// An empty or missing value leaves session_policies_enabled as it was rather than
				// forcing it to false.
				if(!StringUtils.isEmpty(sessionPoliciesEnabled))
					try {
						session_policies_enabled=Boolean.parseBoolean(sessionPoliciesEnabled);
					} catch (Exception e) {
					}
				
				session_timeout=policiesValue.get("session_timeout");
				failed_login_attempts=policiesValue.get("failed_login_attempts");
				try {
					String attemptInterval=policiesValue.get("attempt_interval");
					if(!StringUtils.isEmpty(attemptInterval)){
						// Strips the 00: and :00 parts added by getPoliciesValue, so 00:05:00
						// becomes 05, and parsing turns that into 5. If the rest is not a whole
						// number, the stripped text is kept.
						attemptInterval=attemptInterval.replace("00:", "");
						attemptInterval=attemptInterval.replace(":00", "");
						attemptInterval=attemptInterval.trim();
						this.attempt_interval=attemptInterval;
						try {
							this.attempt_interval=Integer.parseInt(attemptInterval)+"";;
						} catch (Exception e) {
						}
						
					}
		        } catch (Exception e) {
		            
		        }
				account_suspension_hours=policiesValue.get("account_suspension_hours");
				
			}
		}
		
	}
	public void setPassword_lifetime(String password_lifetime) {
		this.password_lifetime = password_lifetime;
	}
	public String getPassword_notification_period() {
		return password_notification_period;
	}
	public void setPassword_notification_period(String password_notification_period) {
		this.password_notification_period = password_notification_period;
	}
	public boolean isSession_policies_enabled() {
		return session_policies_enabled;
	}
	public void setSession_policies_enabled(boolean session_policies_enabled) {
		this.session_policies_enabled = session_policies_enabled;
	}
	public String getSession_timeout() {
		return session_timeout;
	}
	public void setSession_timeout(String session_timeout) {
		this.session_timeout = session_timeout;
	}
	public String getFailed_login_attempts() {
		return failed_login_attempts;
	}
	public void setFailed_login_attempts(String failed_login_attempts) {
		this.failed_login_attempts = failed_login_attempts;
	}
	public String getAttempt_interval() {
		return attempt_interval;
	}
	public void setAttempt_interval(String attempt_interval) {
		this.attempt_interval = attempt_interval;
	}
	public String getAccount_suspension_hours() {
		return account_suspension_hours;
	}
	public void setAccount_suspension_hours(String account_suspension_hours) {
		this.account_suspension_hours = account_suspension_hours;
	}
	
	

}
