package com.ixravio.healthelife_android.interfaces;

import com.ixravio.healthelife_android.model.TokenServiceResponseModel;

/**
 * Callbacks for a token service request; on failure the flag tells whether the call ran in the
 * background.
 */
public interface TokenServiceListener{

  /**
   * Whenever the Request is succeeded , below method will be called.
   */
  void onTokenServiceCallSuccess(TokenServiceResponseModel tokenServiceResponseModel);

  /**
   * Whenever the request is failed, below method will be called.
   */
  void onTokenServiceCallFailure(boolean inBackground);

}
