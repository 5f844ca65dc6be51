package com.sohu.news.ads.sdk.parser;

/**
 * Turns the body of an ad reply (a JSON object or an XML stream) into the ad model.
 *
 * @param <I> what the request hands over
 * @param <O> the parsed ad; null when the reply holds no usable ad
 */
public abstract class ADBaseParser<I, O> {
    public abstract O parserAd(I data);
}
