/*
 * Lifecycle hooks for ServerApi calls, all empty, so subclasses override only what they need.
 */
package app.network;

public abstract class ApiCallback {
    public void onPreStart() {
    }

    public void onSuccess(String response) {
    }

    public void onFailure(int state, String errMsg) {
    }

    public void onFinish() {
    }
}
