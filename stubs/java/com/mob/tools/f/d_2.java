// Stand-in for an obfuscated MobTools class (com.mob.tools.f.d in MobTech's SDK; renamed d_2 in the app's sources).
// Its identity is unknown: the app only uses it as a parameter type, so it is an empty class.
package com.mob.tools.f;

public class d_2 {
}
