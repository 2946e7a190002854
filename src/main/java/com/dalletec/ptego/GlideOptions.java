package com.dalletec.ptego;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type GlideRequests stores; plain RequestOptions are copied into one of these.
 */
public final class GlideOptions extends RequestOptions {
}
