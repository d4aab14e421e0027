/*
 * Declares the app-scoped permission name for cloud-to-device messages as a constant.
 */
package quanenia.orangetv.egypt;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="quanenia.orangetv.egypt.permission.C2D_MESSAGE";
  }
}
