// Stand-in for MSAL 0.2's MsalException (see PublicClientApplication).
package com.microsoft.identity.client;

public class MsalException extends Exception {
}
