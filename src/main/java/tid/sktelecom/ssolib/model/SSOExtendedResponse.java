/*
 * Models an extended SSO server response: error code and description, a validate flag, one token
 * set and a channel data map. The list of token sets is read from the "sso_token_set_list" entry
 * of the channel data, so the list getter depends on the map and not on the list setter.
 * SSOTokenSet is an inner class holding eleven string fields about one SSO login.
 */
package tid.sktelecom.ssolib.model;

import java.util.ArrayList;
import java.util.HashMap;

public class SSOExtendedResponse extends SSOBaseModel
{
  /**
   * Values are plain Objects; getSsoTokenSetList expects an ArrayList under "sso_token_set_list".
   */
  private HashMap<String, Object> channel_data;
  private String error;
  private String error_description;
  private SSOTokenSet sso_token_set;
  private ArrayList<SSOTokenSet> sso_token_set_list;
  private String validate_yn;

  /**
   * A missing map is created and stored on first call, so this never returns null and later calls
   * share the same map.
   */
  public HashMap<String, Object> getChannelData()
  {
    if (this.channel_data == null)
      this.channel_data = new HashMap();
    return this.channel_data;
  }

  public String getErrorCode()
  {
    return this.error;
  }

  public String getErrorDescription()
  {
    return this.error_description;
  }

  public SSOTokenSet getSsoTokenSet()
  {
    return this.sso_token_set;
  }

  public ArrayList<SSOTokenSet> getSsoTokenSetList()
  {
    // Each call replaces the field with the map entry, so a list passed to setSsoTokenSetList is
    // lost on the next get unless it is also in the map. A non-ArrayList value under the key
    // throws ClassCastException, and element types are not checked. Calling this also creates
    // channel_data when it is null.
    sso_token_set_list = (ArrayList<SSOTokenSet>) getChannelData().get("sso_token_set_list");
    if (this.sso_token_set_list == null)
      this.sso_token_set_list = new ArrayList();
    return this.sso_token_set_list;
  }

  public String getValidateYn()
  {
    return this.validate_yn;
  }

  public void setChannelData(HashMap<String, Object> paramHashMap)
  {
    this.channel_data = paramHashMap;
  }

  public void setErrorCode(String paramString)
  {
    this.error = paramString;
  }

  public void setErrorDescription(String paramString)
  {
    this.error_description = paramString;
  }

  public void setSsoTokenSet(SSOTokenSet paramSSOTokenSet)
  {
    this.sso_token_set = paramSSOTokenSet;
  }

  public void setSsoTokenSetList(ArrayList<SSOTokenSet> paramArrayList)
  {
    this.sso_token_set_list = paramArrayList;
  }

  public void setValidateYn(String paramString)
  {
    this.validate_yn = paramString;
  }

  /**
   * The token set list is not printed. The channel_data section appears only when the map exists,
   * which includes after any getter call has created it.
   */
  public String toString()
  {
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("\nerror:" + this.error + "\n").append("error_description:" + this.error_description + "\n").append("sso_token_set:" + this.sso_token_set + "\n");
    if (this.channel_data != null)
      localStringBuffer.append("channel_data:\n").append("======================\n").append(this.channel_data).append("\n======================\n");
    localStringBuffer.append("validate_yn:" + this.validate_yn + "\n");
    return localStringBuffer.toString();
  }

  /**
   * As a non-static inner class, an instance needs an enclosing SSOExtendedResponse to be created.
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

    /**
     * All eleven fields are printed between separator lines, with null fields shown as "null".
     */
    public String toString()
    {
      StringBuffer localStringBuffer = new StringBuffer();
      localStringBuffer.append("\n======================\n").append("sso_login_id:" + this.sso_login_id + "\n").append("sso_session_id:" + this.sso_session_id + "\n").append("sso_token:" + this.sso_token + "\n").append("sso_real_yn:" + this.sso_real_yn + "\n").append("sso_create_date:" + this.sso_create_date + "\n").append("create_date:" + this.create_date + "\n").append("sso_refresh_yn:" + this.sso_refresh_yn + "\n").append("local_auto_login_yn:" + this.local_auto_login_yn + "\n").append("sso_mdn_id:" + this.sso_mdn_id + "\n").append("email_verified_yn:" + this.email_verified_yn + "\n").append("mdn_verified_yn:" + this.mdn_verified_yn + "\n").append("======================\n");
      return localStringBuffer.toString();
    }
  }
}
