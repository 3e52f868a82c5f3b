package com.wellera.pictureprogressbar;

public final class R
{
  private R()
  {
  }

  public static final class styleable {
      public static final int[] PictureProgressBar = { 2130903081, 2130903090, 2130903092, 2130903097, 2130903098, 2130903225,
              2130903226, 2130903276, 2130903277, 2130903278, 2130903279, 2130903307, 2130903309, 2130903310,
              2130903406, 2130903436, 2130903439, 2130903440, 2130903447, 2130903450, 2130903451, 2130903452,
              2130903453, 2130903454, 2130903455, 2130903456 };
      public static final int PictureProgressBar_animMode = 0;
      public static final int PictureProgressBar_backGroundColor = 1;
      public static final int PictureProgressBar_backgroundDrawable = 2;
      public static final int PictureProgressBar_barColor = 3;
      public static final int PictureProgressBar_barDrawable = 4;
      public static final int PictureProgressBar_drawable = 5;
      public static final int PictureProgressBar_drawableHeightOffset = 6;
      public static final int PictureProgressBar_gradientEndColor = 7;
      public static final int PictureProgressBar_gradientStartColor = 8;
      public static final int PictureProgressBar_halfDrawableHeight = 9;
      public static final int PictureProgressBar_halfDrawableWidth = 10;
      public static final int PictureProgressBar_isGradient = 11;
      public static final int PictureProgressBar_isRound = 12;
      public static final int PictureProgressBar_isSetBar = 13;
      public static final int PictureProgressBar_max = 14;
      public static final int PictureProgressBar_progress = 15;
      public static final int PictureProgressBar_progressHeight = 16;
      public static final int PictureProgressBar_progressHeightOffset = 17;
      public static final int PictureProgressBar_refreshTime = 18;
      public static final int PictureProgressBar_rotateDegree = 19;
      public static final int PictureProgressBar_rotateRate = 20;
      public static final int PictureProgressBar_roundX = 21;
      public static final int PictureProgressBar_roundY = 22;
      public static final int PictureProgressBar_scaleMax = 23;
      public static final int PictureProgressBar_scaleMin = 24;
      public static final int PictureProgressBar_scaleRate = 25;

      private styleable() {
      }
  }

    public static final class attr {
        public static final int gradientEndColor = 2130903276;
        public static final int scaleRate = 2130903456;
        public static final int progress = 2130903436;
        public static final int max = 2130903406;
        public static final int drawable = 2130903225;
        public static final int progressHeightOffset = 2130903440;
        public static final int rotateRate = 2130903451;
        public static final int backgroundDrawable = 2130903092;
        public static final int isGradient = 2130903307;
        public static final int backGroundColor = 2130903090;
        public static final int rotateDegree = 2130903450;
        public static final int barColor = 2130903097;
        public static final int halfDrawableHeight = 2130903278;
        public static final int drawableHeightOffset = 2130903226;
        public static final int halfDrawableWidth = 2130903279;
        public static final int roundY = 2130903453;
        public static final int roundX = 2130903452;
        public static final int isRound = 2130903309;
        public static final int gradientStartColor = 2130903277;
        public static final int scaleMin = 2130903455;
        public static final int scaleMax = 2130903454;
        public static final int animMode = 2130903081;
        public static final int isSetBar = 2130903310;
        public static final int barDrawable = 2130903098;
        public static final int progressHeight = 2130903439;
        public static final int refreshTime = 2130903447;

        private attr() {
        }
    }

    public static final class string
    {
        public static final int app_name= 2131623976;

        private string()
        {
        }
    }

  public static final class id
  {
    public static final int ANIM_SCALE = 2131230725;
    public static final int ANIM_ROTATE_SCALE = 2131230724;
    public static final int ANIM_ROTATE = 2131230723;
    public static final int ANIM_FRAME = 2131230721;
    public static final int ANIM_NULL = 2131230722;

    private id()
    {
    }
  }
}
