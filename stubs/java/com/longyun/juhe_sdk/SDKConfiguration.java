// Stand-in for the AdView aggregator SDK (com.longyun.juhe_sdk), which no registry serves: its
// configuration.
package com.longyun.juhe_sdk;

import android.content.Context;

public class SDKConfiguration {

  public enum BannerSwitcher {
    CANCLOSED
  }

  public enum InstlSwitcher {
    CANCLOSED
  }

  private final BannerSwitcher bannerSwitcher;
  private final InstlSwitcher instlSwitcher;

  private SDKConfiguration(Builder builder) {
    bannerSwitcher = builder.bannerSwitcher;
    instlSwitcher = builder.instlSwitcher;
  }

  public static class Builder {
    private BannerSwitcher bannerSwitcher;
    private InstlSwitcher instlSwitcher;

    public Builder(Context context) {
    }

    public Builder setBannerSwitcher(BannerSwitcher switcher) {
      this.bannerSwitcher = switcher;
      return this;
    }

    public Builder setInstlCloseble(InstlSwitcher switcher) {
      this.instlSwitcher = switcher;
      return this;
    }

    public SDKConfiguration build() {
      return new SDKConfiguration(this);
    }
  }
}
