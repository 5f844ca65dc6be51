package unnamed;

/**
 * Opens a new stream on the chain's exchange and proceeds with it; requests other than GET
 * ask for extensive health checks.
 */
public final class RequestInterceptor implements Interceptor2 {

    public final Dispatcher3 requestOptions;

    public RequestInterceptor(Dispatcher3 requestOptions) {
        this.requestOptions = requestOptions;
    }

    @Override
    public HttpResponse intercept(Interceptor2.Chain chain) {
        HttpRequest2 httpRequest = chain.request();
        // Throws ClassCastException if the chain is any other implementation.
        InterceptorChainImpl realChain = (InterceptorChainImpl) chain;
        HttpExchange call = realChain.getExchange();
        // The comparison is case-sensitive, so any method not spelled exactly "GET" asks for
        // extensive checks.
        boolean doExtensiveHealthChecks = !httpRequest.getMethod().equals("GET");
        return realChain.proceed(httpRequest, call, call.newStream(requestOptions, chain, doExtensiveHealthChecks), call.getCodec());
    }
}
