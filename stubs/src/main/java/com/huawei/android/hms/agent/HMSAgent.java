// Stand-in for the HMS Agent's push calls: keeps what it was asked and answers nothing; the token
// comes through the receiver from whoever plays the push service.
package com.huawei.android.hms.agent;

public class HMSAgent {
    public interface ResultHandler {
        void onResult(int rst);
    }

    public static class Push {
        public static boolean tokenAsked;
        public static boolean receiveNormalMsg = true;
        public static boolean receiveNotifyMsg = true;

        public static void getToken(ResultHandler handler) {
            tokenAsked = true;
        }

        public static void enableReceiveNormalMsg(boolean enable, ResultHandler handler) {
            receiveNormalMsg = enable;
        }

        public static void enableReceiveNotifyMsg(boolean enable, ResultHandler handler) {
            receiveNotifyMsg = enable;
        }
    }
}
