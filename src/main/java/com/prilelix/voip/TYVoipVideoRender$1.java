/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.prilelix.voip;

class TYVoipVideoRender$1 {}
