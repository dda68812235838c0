/* Stand-in for the Facebook SDK's GraphResponse (a sign-in service, not rebuilt here). */
package com.facebook;

/**
 * Empty, unlike the SDK's GraphResponse, which gives the reply's JSON and any error.
 */
public class GraphResponse {
}
