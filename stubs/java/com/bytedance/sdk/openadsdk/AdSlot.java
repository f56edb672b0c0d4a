// Stand-in for the Pangle (bytedance openadsdk) SDK's ad request description.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

  private final String codeId;
  private final boolean supportDeepLink;
  private final int imageWidth;
  private final int imageHeight;
  private final int adCount;

  private AdSlot(Builder builder) {
    codeId = builder.codeId;
    supportDeepLink = builder.supportDeepLink;
    imageWidth = builder.imageWidth;
    imageHeight = builder.imageHeight;
    adCount = builder.adCount;
  }

  public static class Builder {
    private String codeId;
    private boolean supportDeepLink;
    private int imageWidth;
    private int imageHeight;
    private int adCount = 1;

    public Builder setCodeId(String codeId) {
      this.codeId = codeId;
      return this;
    }

    public Builder setSupportDeepLink(boolean support) {
      this.supportDeepLink = support;
      return this;
    }

    public Builder setImageAcceptedSize(int width, int height) {
      this.imageWidth = width;
      this.imageHeight = height;
      return this;
    }

    public Builder setAdCount(int count) {
      this.adCount = count;
      return this;
    }

    public AdSlot build() {
      return new AdSlot(this);
    }
  }
}
