/*
 * Declares an empty package-private class with no members.
 */
package com.galtavo.app.serverHelper;

class ServiceHelper$1 {
}
