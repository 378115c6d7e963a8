/*
 * Gathers device and user details into a UserInfo. The email comes from the first account of type
 * com.google. The rest comes from Build fields, the configured locale's country, the network
 * operator name and the package's version code.
 */
package com.melnonex.canadaimmigration.helper;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.melnonex.canadaimmigration.data.model.UserInfo;

public class UserInfoHelper {
    /**
     * Returns that account's name, or null when the device has no account of that type.
     */
    public static String getUserEmail(Context context) {
        Account account = getAccount(AccountManager.get(context));
        if (account == null) {
            return null;
        } else {
            return account.name;
        }
    }

    /**
     * Takes the first matching account in the order the AccountManager returns them, or null when
     * the array is empty.
     */
    private static Account getAccount(AccountManager accountManager) {
        Account[] accounts;
        accounts = accountManager.getAccountsByType("com.google");
        Account account;
        if (accounts.length > 0) {
            account = accounts[0];
        } else {
            account = null;
        }
        return account;
    }

    public static UserInfo getUserInfo(Context context) {
        UserInfo user = new UserInfo();
        String mail = getUserEmail(context);
        int deviceVersion = Build.VERSION.SDK_INT;
        String device = Build.DEVICE;
        String deviceModel = Build.MODEL;
        String deviceProduct = Build.PRODUCT;
        // The country is the locale's region code, which can be an empty string when the locale
        // has no country.
        String country = context.getResources().getConfiguration().locale.getCountry();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int versionCode = 0;
        String networkOperatorName;
        try {
            // A failed package lookup is swallowed and the revision number stays 0.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }
        networkOperatorName = telephonyManager.getNetworkOperatorName();
        user.setOperator(networkOperatorName);
        user.setDevice(device);
        user.setDeviceModel(deviceModel);
        user.setDeviceProduct(deviceProduct);
        user.setMail(mail);
        user.setCountry(country);
        user.setDeviceVersion(deviceVersion);
        user.setRevisionNumber(versionCode);

        return user;
    }
}
