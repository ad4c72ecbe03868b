/*
 * Pulls a verification code out of incoming SMS broadcasts and hands it to a listener held in a
 * static field, so setting the listener on one receiver instance affects every instance.
 */
package com.draviria.kiwi.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description 短信广播接收器，用于获取短信验证码。
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {

    public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    //MessageListener实现类的引用
    private static MessageListener mMessageListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(SMS_RECEIVED_ACTION)) {
            // The pdus extra holds one raw byte array per message part; each part is decoded on
            // its own, and the loop stops at the first part that yields a code.
            Object[] pdusArr = (Object[]) intent.getExtras().get("pdus");
            for (Object pdus : pdusArr) {
                byte[] pduByteArr = (byte[]) pdus;
                SmsMessage sms = SmsMessage.createFromPdu(pduByteArr);
                String content = sms.getDisplayMessageBody();
                if (mMessageListener != null && content != null && getCode(content) != null) {
                    mMessageListener.onReceived(getCode(content));
                    return;
                }
            }
        }
    }

    public void setOnReceivedMessageListener(MessageListener messageListener) {
        mMessageListener = messageListener;
    }

    /**
     * 从短信息内容中获取验证码
     *
     * @param content
     * @return 获取到的验证码
     */
    public static String getCode(String content) {
        // Matches the first run of exactly six letters or digits that does not touch another
        // letter or digit: for "code 12ab34, valid" it returns 12ab34, while a seven-character run
        // such as 1234567 gives no match.
        String regEx = "(?<![a-zA-Z0-9])([a-zA-Z0-9]{6})(?![a-zA-Z0-9])";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(content);
        String code = null;
        if (matcher.find()) {
            System.out.println(matcher.group());
            code = matcher.group(0);
        }

        return code;
    }

    public interface MessageListener {
        void onReceived(String code);
    }
}
