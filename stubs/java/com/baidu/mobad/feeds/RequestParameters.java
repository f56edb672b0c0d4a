// Stand-in for the Baidu Mobads SDK's native ad request parameters.
package com.baidu.mobad.feeds;

public class RequestParameters {

  private final int downloadAppConfirmPolicy;

  private RequestParameters(Builder builder) {
    downloadAppConfirmPolicy = builder.downloadAppConfirmPolicy;
  }

  public static class Builder {
    private int downloadAppConfirmPolicy;

    public Builder downloadAppConfirmPolicy(int policy) {
      this.downloadAppConfirmPolicy = policy;
      return this;
    }

    public RequestParameters build() {
      return new RequestParameters(this);
    }
  }
}
