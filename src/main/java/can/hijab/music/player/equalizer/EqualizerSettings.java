/*
 * Holds eleven equalizer levels that Gson serializes for named presets and for the last used
 * setting. Each level uses the 0 to 32 scale that EqualizerManager.applySettings maps onto band
 * levels, where 16 means flat.
 */
package can.hijab.music.player.equalizer;

public class EqualizerSettings {
  /**
   * Every level starts at 16, the flat position, so any level the chosen constructor does not
   * assign stays flat.
   */
  private int level1 = 16;
  private int level2 = 16;
  private int level3 = 16;
  private int level4 = 16;
  private int level5 = 16;
  private int level6 = 16;
  private int level7 = 16;
  private int level8 = 16;
  private int level9 = 16;
  private int level10 = 16;
  private int level11 = 16;

  /**
   * Takes ten levels: the tenth parameter fills level11 and level10 keeps its default of 16, so
   * callers set level10 separately, as EqualizerManager.settingsOf does.
   */
  public EqualizerSettings(int level1, int level2, int level3, int level4, int level5, int level6, int level7, int level8, int level9, int level11) {
    this.level1 = level1;
    this.level2 = level2;
    this.level3 = level3;
    this.level4 = level4;
    this.level5 = level5;
    this.level6 = level6;
    this.level7 = level7;
    this.level8 = level8;
    this.level9 = level9;
    this.level11 = level11;
  }

  public int getLevel1() {
    return level1;
  }

  public int getLevel2() {
    return level2;
  }

  public int getLevel3() {
    return level3;
  }

  public int getLevel4() {
    return level4;
  }

  public int getLevel5() {
    return level5;
  }

  public int getLevel6() {
    return level6;
  }

  public int getLevel7() {
    return level7;
  }

  public int getLevel8() {
    return level8;
  }

  public int getLevel9() {
    return level9;
  }

  public int getLevel10() {
    return level10;
  }

  public int getLevel11() {
    return level11;
  }

  /**
   * Builds an all-flat setting; loadPreset returns one of these when no preset row matches the
   * name.
   */
  public EqualizerSettings() {
  }

  public void setLevel9(int level9) {
    this.level9 = level9;
  }

  public void setLevel4(int level4) {
    this.level4 = level4;
  }

  public void setLevel10(int level10) {
    this.level10 = level10;
  }

  public void setLevel1(int level1) {
    this.level1 = level1;
  }

  public void setLevel6(int level6) {
    this.level6 = level6;
  }

  public void setLevel2(int level2) {
    this.level2 = level2;
  }

  public void setLevel11(int level11) {
    this.level11 = level11;
  }

  public void setLevel3(int level3) {
    this.level3 = level3;
  }

  public void setLevel7(int level7) {
    this.level7 = level7;
  }

  public void setLevel5(int level5) {
    this.level5 = level5;
  }

  public void setLevel8(int level8) {
    this.level8 = level8;
  }

  @Override
  public String toString() {
    return level1 + " : " + level2 + " : " + level3 + " : " + level4 + " : " + level5 + " : " + level6 + " : " + level7 + " : " + level8 + " : " + level9 + " : " + level11 + " : ";
  }
}
