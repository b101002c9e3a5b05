package word.stacks.free.game.tower.swipe.blocks;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "word.stacks.free.game.tower.swipe.blocks";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.1.0";
  public static final int VERSION_CODE = 11000005;
}
