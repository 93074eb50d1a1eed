package com.skt.massivear.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Stateless singleton that passes each request chain unchanged to ServerApiClient.addRequestHeaders
 * and returns its response.
 */
public final class ServerApiClientInterceptor implements Interceptor {
  public static final ServerApiClientInterceptor INSTANCE = new ServerApiClientInterceptor();

  private ServerApiClientInterceptor() {}

  @Override // okhttp3.Interceptor
  public final Response intercept(Interceptor.Chain chain) throws IOException {
    return ServerApiClient.addRequestHeaders(chain);
  }
}
