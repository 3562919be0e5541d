// Stand-in for the Hyphenate (Easemob) chat SDK: client options (none are set by the app).
package com.hyphenate.chat;

public class EMOptions {
}
