/*
 * Checks that ParsingAccessTokens, given a redirect URL and the key, finds the access and refresh
 * tokens in its query and decrypts each back to its plain text.
 */
package com.ixravio.healthelife_android.util;

import static org.junit.Assert.assertEquals;

import com.scottyab.aescrypt.AESCrypt;
import java.net.URLEncoder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParsingAccessTokensTest {
  @Test
  public void decryptsBothTokensOfARedirectUrl() throws Exception {
    // AESCrypt gives Base64 text, whose '+', '/' and '=' must be URL-encoded to stay whole as
    // query values; the trailing x=1 means the refresh token must be read only up to the next '&'.
    String access = URLEncoder.encode(AESCrypt.encrypt("k3y", "access-1"), "UTF-8");
    String refresh = URLEncoder.encode(AESCrypt.encrypt("k3y", "refresh-1"), "UTF-8");
    ParsingAccessTokens tokens = new ParsingAccessTokens(
        "app://login?access_token=" + access + "&refresh_token=" + refresh + "&x=1", "k3y", true);
    assertEquals("access-1", tokens.getDecryptedAccessToken());
    assertEquals("refresh-1", tokens.getDecryptedRefreshToken());
  }
}
