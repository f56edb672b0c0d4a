// Stand-in for ActionBar-PullToRefresh: pull options. The obfuscated ...library.g_2 is this class.
package uk.co.senab.actionbarpulltorefresh.library;

public class Options {

  /** Share of the layout's height that a pull must cover to start a refresh. */
  public float refreshScrollDistance = 0.5f;
}
