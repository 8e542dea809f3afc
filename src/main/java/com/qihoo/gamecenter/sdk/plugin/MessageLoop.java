/*
 * Runs as MessageCenter's worker thread for as long as the Context lives. Whenever the app is in
 * the foreground, it opens a MessageSession for the current qid, then alternates receive and
 * heartbeat until qid changes or the app leaves the foreground. Between attempts it sleeps with an
 * exponential backoff kept in MessageCenter.sleepSeconds, which is reset to 1 after each
 * successful connect.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;

import com.qihoo.gamecenter.plugin.common.utils.Utils;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.List;

final class MessageLoop implements Runnable {

    final MessageCenter center;

    MessageLoop(MessageCenter messageCenter) {
        center = messageCenter;
    }

    @Override
    public final void run() {

        String appId = String.valueOf(Utils.getAppId((Context) center.contextRef.get()));

        while (center.contextRef.get() != null) {
            if (MessageCenter.isForeground(center)) {
                MessageSession session = null;

                // Records which qid this session serves; a later change to center.qid makes the
                // inner loop's condition false, so the session closes and reconnects under the new
                // id.
                synchronized (center) {
                    session = new MessageSession(center.qid.concat("@msdk"), appId);
                    center.heartBeatQid = center.qid;
                }

                try {
                    LogUtil.info("MessageCenter", "start a new heart beat loop for qid: " + center.qid);
                    session.connect();
                    center.sleepSeconds = 1;
                    while (center.qid.equals(center.heartBeatQid) && MessageCenter.isForeground(center)) {
                        Packet message = session.receive();
                        List list = message.frames;
                        for (int i = 0, iMax = list.size(); i < iMax; i++) {
                            Frame frame = (Frame) list.get(i);
                            LogUtil.debug("MessageCenter", "got message: " + new String(frame.payload));
                            MessageCenter.dispatchMessage(center);
                        }
                        session.sendHeartBeat();
                        LogUtil.debug("MessageCenter", "Heart beat sended");
                    }
                    LogUtil.info("MessageCenter", "heart beat loop exit");
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Runs on every exit path, including a failed connect; session is always
                        // assigned before the try is entered, so it is non-null here.
                        session.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // The backoff doubles each pass and is clamped to 300: 1, 2, 4 ... 256, then the
            // doubled 512 becomes 300. The shift by 10 multiplies by 1024, so 300 sleeps 307200
            // ms, slightly over five minutes.
            center.sleepSeconds = center.sleepSeconds > 300 ? 300 : center.sleepSeconds;
            LogUtil.info("MessageCenter", "sleep " + center.sleepSeconds + " seconds before next check");

            try {
                Thread.sleep(center.sleepSeconds << 10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            center.sleepSeconds <<= 1;
        }

        LogUtil.info("MessageCenter", "context is null, exit message thread");

    }

}
