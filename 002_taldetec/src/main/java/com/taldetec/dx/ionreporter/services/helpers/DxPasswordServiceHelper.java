/*
 * Creates, decrypts and checks the expiry of password-reset tokens, and forwards mail bodies to
 * the Email component. passwordToken encrypts "userId_expiryMillis" and appends it to the
 * application URL under reset/password/. decryptToken turns a received token back into that plain
 * string, which isPasswordTokenExpired then splits to compare the expiry time with the current
 * hour.
 */
package com.taldetec.dx.ionreporter.services.helpers;

import com.taldetec.dx.ionreporter.services.util.Email;
import com.taldetec.dx.ionreporter.services.util.PropertyLoader;
import com.taldetec.dx.ionreporter.services.util.Util;
import com.taldetec.ionreporter.mgc.services.PasswordService;
import com.taldetec.ngs.common.EConstant;
import com.taldetec.ngs.mgc.entities.User;
import com.taldetec.ngs.mgc.util.EncryptDecryptUtil;

import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;
import org.aspectj.lang.JoinPoint;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Helper Class for password reset mails and tokens
 *
 */

@Service("dxPasswordServiceHelper")
public class DxPasswordServiceHelper {

    @Autowired
    PropertyLoader propertyLoader;

    @Autowired
    Email email;

    private static final Logger LOGGER = Logger.getLogger(DxPasswordServiceHelper.class);

    public void emailDeligator(User user, String sBody) {
        JoinPoint joinpoint = null;
        // Sends with a null JoinPoint, so sendMail gets no join-point context, only the body and
        // the user.
        email.sendMail(sBody, joinpoint, user);
    }

    public String passwordToken(com.taldetec.ngs.mgc.entities.User user, String applicationURL) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int expiryTime = 0;
        String encodedEncryptedString;
        try {
            // Expiry hours come from a message property; a missing or non-numeric value falls back
            // to 720 hours, which is 30 days.
            expiryTime =
                Integer.parseInt(Util.getMessage("user.forgetpassword.mail.set.password.expiry.time.in.hours", null, null));
        } catch (Exception e) {
            LOGGER.error("ERROR", e);
            expiryTime = 720; // default = 24X30 =720
        }
        calendar.add(Calendar.HOUR_OF_DAY, expiryTime);
        Date time = calendar.getTime();

        // The payload is the user id and the expiry epoch milliseconds joined by an underscore;
        // user 7 gives "7_" followed by the millisecond value.
        encodedEncryptedString = EncryptDecryptUtil.encryptString((user.getId() + "_" + time.getTime()));

        LOGGER.info("Encoded Encrypted token created");
        // No separator is added here, so applicationURL must supply any trailing slash before
        // reset/password/.
        encodedEncryptedString = applicationURL + "reset/password/" + encodedEncryptedString;
        return encodedEncryptedString;
    }

    public boolean isPasswordTokenExpired(String decTokenString) {
        boolean passwordExpired = false;

        LOGGER.info("Checking password token expiry");
        // Only a string with exactly two underscore-separated parts is checked; any other shape
        // returns false. A non-numeric second part makes Long.valueOf throw NumberFormatException
        // to the caller.
        if (decTokenString.indexOf("_") > -1) {
            String[] decodeTokenParts = decTokenString.split("_");
            if (decodeTokenParts != null && decodeTokenParts.length == 2) {
                long timeStamp = Long.valueOf(decodeTokenParts[1]);
                if (isPasswordTokenExpired(timeStamp)) {
                    passwordExpired = true;
                }
            }
        }
        return passwordExpired;
    }

    public String decryptToken(PasswordService.PasswordResetToken passwordResetToken) {
        String decTokenString = null;
        String tokenStr = passwordResetToken.getToken();

        LOGGER.info("Decrypting password token");
        // Null or blank tokens and tokens that fail to decrypt are both reported with the
        // TYPE_NULL error code.
        if (tokenStr == null || tokenStr.trim().isEmpty()) {
            LOGGER.error("Password token is null");
            throw Util.getErrorCodeException(EConstant.PasswordServiceException.TYPE_NULL.getValue(), LOGGER, null);
        }
        try {
            decTokenString = EncryptDecryptUtil.decryptString(tokenStr);
        } catch (Exception e) {
            LOGGER.error("ERROR", e);
            throw Util.getErrorCodeException(EConstant.PasswordServiceException.TYPE_NULL.getValue(), LOGGER, null);
        }
        LOGGER.info("After URL Decode of password token");
        return decTokenString;
    }

    private boolean isPasswordTokenExpired(long timestamp) {
        boolean expired = false;

        // current time truncated to the full hour
        Calendar cal = Calendar.getInstance();
        // The comparison uses the start of the current hour, not the exact time. A token expiring
        // at 10:30 and checked at 10:45 is compared with 10:00, so it stays valid until a check at
        // 11:00 or later.
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        long currentTime = cal.getTimeInMillis();

        if (timestamp < currentTime) { // timestamp < current time
            expired = true;
        }
        return expired;
    }
}
