/*
 * Handles incoming SMS commands from the one phone number stored in MyApp.phoneNumber. onReceive
 * splits the broadcast into messages and passes each to handleSmsCommand. That method answers
 * "CALL" by asking the monitor controller to stop, answers "STATE" with an SMS built from the
 * controller's state and last noise time, and may reply to other single-word texts. It reads its
 * feature flags, phone number and controller from MyApp's static fields. Its return value decides
 * whether the broadcast is aborted, so a handled command is kept from later receivers of an
 * ordered broadcast.
 */
package com.eldalix.android.babymonitoralarm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsMessage;
import android.util.Log;
import android.widget.Toast;

import com.eldalix.android.babymonitoralarm.MyApp;
import com.eldalix.android.babymonitoralarm.trial.R;
import com.eldalix.android.babymonitoralarm.util.DurationFormat;
import com.eldalix.android.babymonitoralarm.util.SmsSender;

import java.util.Date;

public class SmsReceiver extends BroadcastReceiver {

    /**
     * Returns true only when the message was a handled command whose broadcast should be aborted.
     * Messages from other numbers, or with a null or at most two-character body, return false
     * untouched.
     */
    private boolean handleSmsCommand(Context context, String from, String msg) {
        boolean abort = false;
        String phone = MyApp.phoneNumber;

        // The length check runs before trim, so a body like " ab" passes and is trimmed to "ab".
        // The sender is matched with PhoneNumberUtils.compare, which tolerates formatting
        // differences between numbers.
        if (msg != null && msg.length() > 2 && phone != null && phone.length() > 2 && from != null && PhoneNumberUtils.compare(from, phone)) {
            msg = msg.trim();
            String reply;
            DurationFormat.dateFormat.format(new Date());
            String timeStr = DurationFormat.timeFormat.format(new Date());
            boolean send = true;
            // an unknown code is answered, but the broadcast is not consumed
            boolean consumed = true;

            // With smsCommandCall off, "CALL" is not matched here and falls to the unknown-code
            // branch below.
            if (MyApp.smsCommandCall && msg.equalsIgnoreCase("CALL")) {
                Log.i("SMSCommand", "CALL");
                reply = timeStr + " ";
                if (MyApp.monitorController != null) {
                    MyApp.monitorController.requestStop();
                    // The stop request sends no reply and aborts the broadcast at once.
                    return true;
                } else {
                    // With no controller running, a "monitor is off" reply is still sent and the
                    // message is consumed.
                    reply += context.getString(R.string.sms_control_state_baby_monitor_is_off);
                }


            } else if (MyApp.smsCommandState && msg.equalsIgnoreCase("STATE")) {
                Log.i("SMSCommand", "STATE");
                reply = timeStr + " ";
                if (MyApp.monitorController != null) {
                    int state = MyApp.monitorController.getState();
                    long lastNoise = MyApp.monitorController.lastCryTime;
                    // Elapsed milliseconds since the last recorded noise, formatted by
                    // MyApp.formatDuration when non-zero.
                    long lastNoiseDiff = System.currentTimeMillis() - lastNoise;
                    String lastNoiseMsg = "";
                    // A lastNoise of 0 means no noise has been recorded yet.
                    if (lastNoise == 0) {
                        lastNoiseMsg = context.getString(R.string.sms_control_no_noise);
                    } else {
                        lastNoiseMsg = context.getString(R.string.sms_control_last_noise_before) + " " + MyApp.formatDuration(lastNoiseDiff);
                    }

                    // Only states 1 and 2 keep the last-noise text. Every other listed state, and
                    // any unlisted one, clears it. The default case adds no state text, so the
                    // reply is just the time followed by spaces.
                    switch (state) {
                        case 3:
                            reply += context.getString(R.string.sms_control_state_baby_is_awake);
                            lastNoiseMsg = "";
                            break;
                        case 1:
                            reply += context.getString(R.string.sms_control_state_baby_is_sleeping);
                            break;
                        case 2:
                            reply += context.getString(R.string.sms_control_state_noise_in_room);
                            break;
                        case 4:
                            reply += context.getString(R.string.sms_control_state_calling_to_parent);
                            lastNoiseMsg = "";
                            break;
                        case 115:
                            reply += context.getString(R.string.sms_control_state_baby_monitor_is_off);
                            lastNoiseMsg = "";
                            break;
                        case 30:
                            reply += context.getString(R.string.sms_control_state_playing_mums_voice);
                            lastNoiseMsg = "";
                            break;
                        case 17:
                            reply += context.getString(R.string.sms_control_state_playing_sweet_dreams);
                            lastNoiseMsg = "";
                            break;

                        case 16:
                        case 111:
                        case 112:
                            reply += context.getString(R.string.sms_control_state_waiting_before_start_monitoring);
                            lastNoiseMsg = "";
                            break;

                        default:
                            lastNoiseMsg = "";
                            break;
                    }

                    // Appended even when empty, which leaves a trailing space in the reply.
                    reply += " " + lastNoiseMsg;

                } else {
                    reply += context.getString(R.string.sms_control_state_baby_monitor_is_off);
                }
            } else {
                // An unknown text is answered only if it has no space, a controller exists in a
                // state other than 115, and STATE commands are on. consumed stays false, so even
                // then the broadcast continues to other receivers.
                Log.i("SMSCommand", "UNKNOWN");
                reply = null;
                send = false;
                consumed = false;
                if (MyApp.monitorController != null) {
                    int state = MyApp.monitorController.getState();
                    boolean noSpaceInMsg = !msg.contains(" ");
                    if (noSpaceInMsg && state != 115 && MyApp.smsCommandState) {
                        reply = context.getString(R.string.sms_control_unknown_code);
                        send = true;
                    }
                }
            }
            if (send) {
                // The reply goes to the configured number, not to the raw sender string, and
                // passes null as the third argument.
                new SmsSender(context.getApplicationContext()).sendSms(phone, reply, null);
                Toast.makeText(context, context.getString(R.string.sms_control_sms_sent_toast_message), Toast.LENGTH_LONG).show();
                // abort is set only when a reply was sent, and only for recognised commands.
                abort = consumed;
            }
        }
        return abort;
    }


    /**
     * Acts only on the SMS_RECEIVED action and only when at least one command flag is on.
     * Otherwise the SMS is left alone.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String intentAction = intent.getAction();

        String sender = null;

        if (intentAction != null && "android.provider.Telephony.SMS_RECEIVED".equalsIgnoreCase(intentAction)) {
                if (MyApp.smsCommandCall || MyApp.smsCommandState) {
                    Bundle bundle = intent.getExtras();           //---get the SMS message passed in---
                    SmsMessage[] msgs = null;

                    if (null != bundle) {
                        //---retrieve the SMS message received---
                        Object[] pdus = (Object[]) bundle.get("pdus");

                        if (pdus != null && pdus.length != 0) {
                            // Each PDU is handled as its own message, so a body split over several
                            // PDUs is checked part by part. abortBroadcast may then run more than
                            // once.
                            msgs = new SmsMessage[pdus.length];
                            for (int i = 0; i < msgs.length; i++) {
                                msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                                // Unparseable PDUs are skipped rather than ending the loop.
                                if (msgs[i] == null) continue;
                                String msg;
                                try {
                                    sender = msgs[i].getOriginatingAddress();
                                    msg = msgs[i].getMessageBody();
                                } catch (Exception e) {
                                    continue;
                                }
                                if (handleSmsCommand(context, sender, msg)) {
                                    abortBroadcast();
                                }
                            }
                        }
                    }
                }
            }
        }

    }

}
