/*
 * Stand-in for the runtime permission helper's listener: a() all granted, a(denied) some refused.
 */
package c.e.a;

import java.util.List;

public interface b_2 {
    void a();

    void a(List<String> deniedPermissions);
}
