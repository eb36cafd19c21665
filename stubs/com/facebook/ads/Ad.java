package com.facebook.ads;

/**
 * Stand-in for the Meta Audience Network SDK, an ad service that no registry here serves: an ad.
 */
public interface Ad {
}
