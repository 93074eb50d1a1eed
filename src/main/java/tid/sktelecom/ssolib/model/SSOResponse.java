/*
 * Models an SSO server response as a set of string fields: error code and description, token type,
 * ID token, state, nonce, SSO session and login values, key material fields, validate and
 * visibility flags, and the unified device id. It also carries an optional access token set, an
 * SSO token set, a list of app packages and a string-valued channel data map. Setters store the
 * values unchanged and getters return them, except that getChannelData creates an empty map on
 * demand. toString joins the fields into labelled lines for logging.
 */
package tid.sktelecom.ssolib.model;

import java.util.HashMap;

public class SSOResponse extends SSOBaseModel
{
  private AccessTokenSet access_token_set;
  /**
   * The setter and getter pass the same array reference through, so changes the caller makes to
   * the array show in this object.
   */
  private String[] app_pkg_list;
  /**
   * Values here are Strings, unlike the Object-valued map in SSOExtendedResponse.
   */
  private HashMap<String, String> channel_data;
  private String e;
  private String error;
  private String error_description;
  /**
   * Kept as the string received; nothing in this class parses it as a number.
   */
  private String expires_in;
  private String id_token;
  private String kid;
  private String local_auto_login_yn;
  private String n;
  private String nonce;
  private String secret_key;
  private String sso_create_date;
  private String sso_login_id;
  private String sso_real_yn;
  private String sso_session_id;
  private String sso_token;
  private SSOTokenSet sso_token_set;
  private String state;
  private String token_type;
  private String unified_device_id;
  private String validate_yn;
  private String visible_type;

  public AccessTokenSet getAccessTokenSet()
  {
    return this.access_token_set;
  }

  public String[] getAppPkgList()
  {
    return this.app_pkg_list;
  }

  /**
   * A missing map is created and stored on first call, so this never returns null and toString
   * then prints the map, even when it is empty.
   */
  public HashMap<String, String> getChannelData()
  {
    if (this.channel_data == null)
      this.channel_data = new HashMap();
    return this.channel_data;
  }

  public String getE()
  {
    return this.e;
  }

  public String getErrorCode()
  {
    return this.error;
  }

  public String getErrorDescription()
  {
    return this.error_description;
  }

  public String getExpiresIn()
  {
    return this.expires_in;
  }

  public String getIdToken()
  {
    return this.id_token;
  }

  public String getKid()
  {
    return this.kid;
  }

  public String getLocalAutoLoginYN()
  {
    return this.local_auto_login_yn;
  }

  public String getN()
  {
    return this.n;
  }

  public String getNonce()
  {
    return this.nonce;
  }

  public String getSSOCreateDate()
  {
    return this.sso_create_date;
  }

  public String getSSOLoginID()
  {
    return this.sso_login_id;
  }

  public String getSSORealYN()
  {
    return this.sso_real_yn;
  }

  public String getSSOSessionID()
  {
    return this.sso_session_id;
  }

  public String getSSOToken()
  {
    return this.sso_token;
  }

  public SSOTokenSet getSSOTokenSet()
  {
    return this.sso_token_set;
  }

  public String getSecretKey()
  {
    return this.secret_key;
  }

  public String getState()
  {
    return this.state;
  }

  public String getTokenType()
  {
    return this.token_type;
  }

  /**
   * Returns the stored string unchanged; null when no value was set.
   */
  public String getUnifiedDeviceId()
  {
    return this.unified_device_id;
  }

  public String getValidateYN()
  {
    return this.validate_yn;
  }

  public String getVisibleType()
  {
    return this.visible_type;
  }

  public void setAccessTokenSet(AccessTokenSet paramAccessTokenSet)
  {
    this.access_token_set = paramAccessTokenSet;
  }

  /**
   * Null is accepted and makes toString skip the app_pkg_list section.
   */
  public void setAppPkgList(String[] paramArrayOfString)
  {
    this.app_pkg_list = paramArrayOfString;
  }

  public void setChannelData(HashMap<String, String> paramHashMap)
  {
    this.channel_data = paramHashMap;
  }

  public void setE(String paramString)
  {
    this.e = paramString;
  }

  public void setErrorCode(String paramString)
  {
    this.error = paramString;
  }

  public void setErrorDescription(String paramString)
  {
    this.error_description = paramString;
  }

  public void setExpiresIn(String paramString)
  {
    this.expires_in = paramString;
  }

  public void setIdToken(String paramString)
  {
    this.id_token = paramString;
  }

  public void setKid(String paramString)
  {
    this.kid = paramString;
  }

  public void setLocalAutoLoginYN(String paramString)
  {
    this.local_auto_login_yn = paramString;
  }

  public void setN(String paramString)
  {
    this.n = paramString;
  }

  public void setNonce(String paramString)
  {
    this.nonce = paramString;
  }

  public void setSSOCreateDate(String paramString)
  {
    this.sso_create_date = paramString;
  }

  public void setSSOLoginID(String paramString)
  {
    this.sso_login_id = paramString;
  }

  public void setSSORealYN(String paramString)
  {
    this.sso_real_yn = paramString;
  }

  public void setSSOSessionID(String paramString)
  {
    this.sso_session_id = paramString;
  }

  public void setSSOToken(String paramString)
  {
    this.sso_token = paramString;
  }

  /**
   * This takes SSOResponse.SSOTokenSet, which is a different type from
   * SSOExtendedResponse.SSOTokenSet, even though their fields are the same.
   */
  public void setSSOTokenSet(SSOTokenSet paramSSOTokenSet)
  {
    this.sso_token_set = paramSSOTokenSet;
  }

  public void setSecretKey(String paramString)
  {
    this.secret_key = paramString;
  }

  public void setState(String paramString)
  {
    this.state = paramString;
  }

  public void setTokenType(String paramString)
  {
    this.token_type = paramString;
  }

  public void setUnifiedDeviceId(String paramString)
  {
    this.unified_device_id = paramString;
  }

  public void setValidateYN(String paramString)
  {
    this.validate_yn = paramString;
  }

  public void setVisibleType(String paramString)
  {
    this.visible_type = paramString;
  }

  public String toString()
  {
    StringBuffer localStringBuffer = new StringBuffer();
    // Scalar fields are printed first in a fixed order, one "name:value" line each, with nulls
    // shown as "null"; sso_token_set uses its own toString.
    localStringBuffer.append("\nerror:" + this.error + "\n").append("error_description:" + this.error_description + "\n").append("token_type:" + this.token_type + "\n").append("id_token:" + this.id_token + "\n").append("state:" + this.state + "\n").append("nonce:" + this.nonce + "\n").append("sso_login_id:" + this.sso_login_id + "\n").append("sso_session_id:" + this.sso_session_id + "\n").append("sso_token:" + this.sso_token + "\n").append("sso_create_date:" + this.sso_create_date + "\n").append("kid:" + this.kid + "\n").append("expires_in:" + this.expires_in + "\n").append("secret_key:" + this.secret_key + "\n").append("e:" + this.e + "\n").append("n:" + this.n + "\n").append("validate_yn:" + this.validate_yn + "\n").append("visible_type:" + this.visible_type + "\n").append("sso_real_yn:" + this.sso_real_yn + "\n").append("local_auto_login_yn:" + this.local_auto_login_yn + "\n").append("sso_token_set:" + this.sso_token_set + "\n").append("unified_device_id:" + this.unified_device_id + "\n");
    // Each package is printed on its own line between "[" and "]" separator lines.
    if (this.app_pkg_list != null)
    {
      localStringBuffer.append("app_pkg_list:\n").append("======================[");
      for (int i = 0; i < this.app_pkg_list.length; ++i)
        localStringBuffer.append(this.app_pkg_list[i]).append("\n");
      localStringBuffer.append("======================]\n");
    }
    if (this.channel_data != null)
      localStringBuffer.append("channel_data:\n").append("======================\n").append(this.channel_data).append("\n======================\n");
    // The access token set comes last, directly after its label, and its own toString supplies the
    // line breaks.
    if (this.access_token_set != null)
      localStringBuffer.append("accessTokenSet:").append(this.access_token_set);
    return localStringBuffer.toString();
  }

  /**
   * Non-static inner class holding one access token string; an instance needs an enclosing
   * SSOResponse.
   */
  public class AccessTokenSet
  {
    private String access_token;

    public AccessTokenSet()
    {
    }

    public String getAccessToken()
    {
      return this.access_token;
    }

    public void setAccessToken(String paramString)
    {
      this.access_token = paramString;
    }

    public String toString()
    {
      StringBuffer localStringBuffer = new StringBuffer();
      // Prints the access token between two separator lines.
      localStringBuffer.append("\n======================\n").append("access_token:" + this.access_token + "\n").append("======================\n");
      return localStringBuffer.toString();
    }
  }

  /**
   * Its fields match SSOExtendedResponse.SSOTokenSet, but this is a separate class and cannot be
   * used where that one is expected.
   */
  public class SSOTokenSet
  {
    private String create_date;
    private String email_verified_yn;
    private String local_auto_login_yn;
    private String mdn_verified_yn;
    private String sso_create_date;
    private String sso_login_id;
    private String sso_mdn_id;
    private String sso_real_yn;
    private String sso_refresh_yn;
    private String sso_session_id;
    private String sso_token;

    public SSOTokenSet()
    {
    }

    public String getCreateDate()
    {
      return this.create_date;
    }

    public String getEmailVerifiedYn()
    {
      return this.email_verified_yn;
    }

    public String getLocalAutoLoginYN()
    {
      return this.local_auto_login_yn;
    }

    public String getMdnVerifiedYn()
    {
      return this.mdn_verified_yn;
    }

    public String getSSOCreateDate()
    {
      return this.sso_create_date;
    }

    public String getSSOLoginID()
    {
      return this.sso_login_id;
    }

    public String getSSORealYN()
    {
      return this.sso_real_yn;
    }

    public String getSSORefreshYN()
    {
      return this.sso_refresh_yn;
    }

    public String getSSOSessionID()
    {
      return this.sso_session_id;
    }

    public String getSSOToken()
    {
      return this.sso_token;
    }

    public String getSsoMdnId()
    {
      return this.sso_mdn_id;
    }

    public void setCreateDate(String paramString)
    {
      this.create_date = paramString;
    }

    public void setEmailVerifiedYn(String paramString)
    {
      this.email_verified_yn = paramString;
    }

    public void setLocalAutoLoginYN(String paramString)
    {
      this.local_auto_login_yn = paramString;
    }

    public void setMdnVerifiedYn(String paramString)
    {
      this.mdn_verified_yn = paramString;
    }

    public void setSSOCreateDate(String paramString)
    {
      this.sso_create_date = paramString;
    }

    public void setSSOLoginID(String paramString)
    {
      this.sso_login_id = paramString;
    }

    public void setSSORealYN(String paramString)
    {
      this.sso_real_yn = paramString;
    }

    public void setSSORefreshYN(String paramString)
    {
      this.sso_refresh_yn = paramString;
    }

    public void setSSOSessionID(String paramString)
    {
      this.sso_session_id = paramString;
    }

    public void setSSOToken(String paramString)
    {
      this.sso_token = paramString;
    }

    public void setSsoMdnId(String paramString)
    {
      this.sso_mdn_id = paramString;
    }

    public String toString()
    {
      StringBuffer localStringBuffer = new StringBuffer();
      // Only eight fields are printed; sso_mdn_id, email_verified_yn and mdn_verified_yn are left
      // out, while the SSOExtendedResponse version prints all eleven.
      localStringBuffer.append("\n======================\n").append("sso_login_id:" + this.sso_login_id + "\n").append("sso_session_id:" + this.sso_session_id + "\n").append("sso_token:" + this.sso_token + "\n").append("sso_real_yn:" + this.sso_real_yn + "\n").append("sso_create_date:" + this.sso_create_date + "\n").append("create_date:" + this.create_date + "\n").append("sso_refresh_yn:" + this.sso_refresh_yn + "\n").append("local_auto_login_yn:" + this.local_auto_login_yn + "\n").append("======================\n");
      return localStringBuffer.toString();
    }
  }
}
