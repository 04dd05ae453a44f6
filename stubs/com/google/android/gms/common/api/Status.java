// Stand-in for a Google Play services call status (sign-in service, not rebuilt).
package com.google.android.gms.common.api;

public class Status {
}
