// Stand-in for MobTech SMSSDK's result callback (not served).
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
