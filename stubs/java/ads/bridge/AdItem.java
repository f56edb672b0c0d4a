// Stand-in for the WeChat-fans task SDK's task item (ads.bridge, not in the checkout), read by Gson
// from JSON. The obfuscated ads.bridge.g_2 is this class: c() = getClickUrl (title),
// m() = getSkippable (in progress), h() = getEnabled (done), e() = getLabel (icon URL),
// d() = getRatio (reward), a() = getUnit (reward unit).
package ads.bridge;

public class AdItem {

  private String clickUrl;
  private boolean skippable;
  private boolean enabled;
  private String label;
  private float ratio;
  private String unit;
  private String landingUrl;
  private String bundleId;
  private int kind;
  private String iconUrl;
  private String description;

  public String getClickUrl() {
    return clickUrl;
  }

  public boolean getSkippable() {
    return skippable;
  }

  public boolean getEnabled() {
    return enabled;
  }

  public String getLabel() {
    return label;
  }

  public float getRatio() {
    return ratio;
  }

  public String getUnit() {
    return unit;
  }

  public String getLandingUrl() {
    return landingUrl;
  }

  public String getBundleId() {
    return bundleId;
  }

  public int getKind() {
    return kind;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public String getDescription() {
    return description;
  }
}
