/*
 * Checks network settings when DHCP is off: the static IP address, gateway and subnet must be
 * non-empty, a proxy address requires a port, and a proxy username under that address requires a
 * password. validateIt hands off to validateNetworkSetting, which records each failure as a field
 * error on the given Errors and keeps going, so one call can flag several fields at once.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.NetworkSettings;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxEConstant;

import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("networkSettingValidator")
public class NetworkSettingValidator extends RDXValidator<NetworkSettings> {

    @Override
    public Errors validateIt(NetworkSettings obj, Errors errors) {
        validateNetworkSetting(obj,errors);
        return errors;
    }

    public Errors validateNetworkSetting(NetworkSettings obj, Errors errors) {
        // getDHCP is a plain boolean; without DHCP the static address fields are required.
        if (!obj.getDHCP()) {
            if (ValidationUtils.isNullOrEmptyString(obj.getIpAddress())) {
                // rejectValue is given null arguments and a null default message, so the text
                // shown for this field depends only on how the error code is resolved.
                errors.rejectValue("ipAddress", DxEConstant.SettingTabException.ERROR_IP_ADDRESS_EMPTY.getValue(), null, null);
            }
            if (ValidationUtils.isNullOrEmptyString(obj.getGateway())) {
                errors.rejectValue("gateway", DxEConstant.SettingTabException.ERROR_IP_GATEWAY_EMPTY.getValue(), null, null);
            }
            if (ValidationUtils.isNullOrEmptyString(obj.getSubnet())) {
                errors.rejectValue("subnet", DxEConstant.SettingTabException.ERROR_IP_SUBNET_EMPTY.getValue(), null, null);
            }

            // The proxy checks sit inside the non-DHCP branch, so with DHCP on, a proxy address
            // without a port is not reported.
            if (!ValidationUtils.isNullOrEmptyString(obj.getProxyServerAdress())) {
                if (ValidationUtils.isNullOrEmptyString(obj.getProxyServerPort())) {
                    errors.rejectValue("proxyServerPort", DxEConstant.SettingTabException.ERROR_PROXY_SERVER_PORT_EMPTY.getValue(), null, null);
                }
                // The password is required only when both a proxy address and a username are
                // filled in; a username with no proxy address is not checked.
                if(!ValidationUtils.isNullOrEmptyString(obj.getProxyServerUsername())){
                    if(ValidationUtils.isNullOrEmptyString(obj.getProxyServerPassword())){
                        errors.rejectValue("proxyServerPassword", DxEConstant.SettingTabException.ERROR_PROXY_SERVER_PASSWORD_EMPTY.getValue(), null, null);
                    }
                }
            }
        }

        return errors;
    }

}
