// Stand-in for the ads library's (shrunk) ad request: carries nothing.
package com.google.ads;

public class d {

	public d() {
	}
}
