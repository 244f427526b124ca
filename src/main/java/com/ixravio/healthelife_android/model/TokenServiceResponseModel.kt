package com.ixravio.healthelife_android.model

/**
 * What a successful token service request hands to TokenServiceListener. No caller reads a field
 * of it yet, so it holds none.
 */
class TokenServiceResponseModel
