/*
 * Integer ids that setVariable and notifyPropertyChanged compare against;
 * ItemImageSelectorListBindingImpl accepts vm, photo, position and fragment and rejects the rest.
 */
package binding;

/**
 * The data-binding variable ids (BR) of the library's layouts, in BR's alphabetical order; 0 is the
 * id of a LiveData change.
 */
public class BindingIds {
  public static final int all = 0;
  public static final int folder = 1;
  public static final int fragment = 2;
  public static final int item = 3;
  public static final int itemUnitSelect = 4;
  public static final int photo = 5;
  public static final int position = 6;
  public static final int text = 7;
  public static final int vm = 8;
}
