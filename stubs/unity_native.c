/* Stand-in for the Unity engine's native libraries (libmain, libmono, libunity): empty, so System.loadLibrary succeeds. */
