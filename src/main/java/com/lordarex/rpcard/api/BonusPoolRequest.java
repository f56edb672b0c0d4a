/*
 * Authorized request for bonus pool data, built with the manager from RPAuthManager.onStart(),
 * that rejects a null reply.
 */
package com.lordarex.rpcard.api;

import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.MartianBonusPollParams;
import com.lordarex.rpcard.response.BonusPool;

public abstract class BonusPoolRequest extends
    AuthorizedRequest<MartianBonusPollParams, BonusPool> {

  public BonusPoolRequest() {
    super(RPAuthManager.onStart(), MartianBonusPollParams.class, BonusPool.class);
  }

  @Override
  public boolean onPreDataRecieved(BonusPool result) {
    return validatePool(result);
  }
  

  /**
   * Only null is checked here, so no field inside the pool is inspected before the superclass
   * check.
   */
  public boolean validatePool(BonusPool result) {
    if (result == null) {
      return false;
    }
    
    return super.onPreDataRecieved(result);
  }

}
