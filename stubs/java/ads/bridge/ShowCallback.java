// Stand-in for the WeChat-fans task SDK's callback for taking a task (ads.bridge, not in the
// checkout). Failure codes: 1 invalid item, 4 WeChat not installed, 8 no launch intent,
// 16 WeChat could not be opened.
package ads.bridge;

public interface ShowCallback {

  void onFailure(int error);

  void onDismiss();
}
