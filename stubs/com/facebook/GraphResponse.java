// Stand-in for a Facebook Graph API response (sign-in service, not rebuilt).
package com.facebook;

public class GraphResponse {
}
