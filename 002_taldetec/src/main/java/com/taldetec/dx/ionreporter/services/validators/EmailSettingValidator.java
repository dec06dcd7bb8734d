/*
 * Checks the outgoing email settings and returns the Errors object it was given. It adds a Spring
 * field rejection for a missing or malformed sender address, and one each for an empty SMTP server
 * URL, user name, password or port.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.EmailSettingDto;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxEConstant;

import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("emailSettingValidator")
public class EmailSettingValidator extends RDXValidator<EmailSettingDto>
{
    public Errors validateIt(EmailSettingDto obj, Errors errors)
    {
        validateEmailSetting(obj, errors);
        return errors;
    }

    public Errors validateEmailSetting(EmailSettingDto obj, Errors errors)
    {

        // The sender checks form one chain, so at most one sender error is added. Null or
        // whitespace-only text gives ERROR_SENDER_EMAIL_EMPTY, and only non-blank text reaches the
        // format check.
        if (obj.getSenderAddress() == null)
        {
            errors.rejectValue("senderAddress", DxEConstant.SettingTabException.ERROR_SENDER_EMAIL_EMPTY.getValue(), null, null);
        }
        else if (("").equals(obj.getSenderAddress().trim()))
        {
            errors.rejectValue("senderAddress", DxEConstant.SettingTabException.ERROR_SENDER_EMAIL_EMPTY.getValue(), null, null);
        }
        else if (!ValidationUtils.isValidEmail(obj.getSenderAddress()))
        {
            errors.rejectValue("senderAddress", DxEConstant.SettingTabException.ERROR_SENDER_EMAIL_NOTVALID.getValue(), null,
                    null);
        }
        // The remaining fields are checked independently of the sender and of each other, so one
        // call can report all of them at once.
        if (ValidationUtils.isNullOrEmptyString(obj.getSmtpServerURL()))
        {
            errors.rejectValue("smtpServerURL", DxEConstant.SettingTabException.ERROR_SMTPSERVERURL_EMPTY.getValue(), null, null);
        }
        if (ValidationUtils.isNullOrEmptyString(obj.getUserName()))
        {
            errors.rejectValue("userName", DxEConstant.SettingTabException.ERROR_USERNAME_EMPTY.getValue(), null, null);
        }
        if (ValidationUtils.isNullOrEmptyString(obj.getPassword()))
        {
            errors.rejectValue("password", DxEConstant.SettingTabException.ERROR_PASSWORD_EMPTY.getValue(), null, null);
        }
        if (ValidationUtils.isNullOrEmptyString(obj.getPort()))
        {
            errors.rejectValue("port", DxEConstant.SettingTabException.ERROR_PORT_EMPTY.getValue(), null, null);
        }

        return errors;
    }

}
