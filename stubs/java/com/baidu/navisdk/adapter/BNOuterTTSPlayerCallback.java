// Stand-in for the Baidu navigation SDK: an outside speech player the engine may be given.
package com.baidu.navisdk.adapter;

public interface BNOuterTTSPlayerCallback {
    int getTTSState();

    void initTTSPlayer();

    void releaseTTSPlayer();

    int playTTSText(String text, int flag);

    void phoneCalling();

    void phoneHangUp();

    void pauseTTS();

    void resumeTTS();

    void stopTTS();
}
