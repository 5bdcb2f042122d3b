package com.example.hitpool.data;

/**
 * loginAppForThirdPlatForm的返回：与绑定手机的返回相同(ret, memberNo, nickname, accessToken ...)
 */
public class ThirdLoginSuccessBean extends BindMobileByOpenId {
}
