/*
 * Lets the user pick one of nine themes shown as image tiles, each inside a LinearLayout frame. A
 * click stores the chosen number ("1" to "9") through AppSettings, then repaints every frame dark
 * grey and the chosen frame orange. When the view is created, applySavedTheme reads the stored
 * number and highlights the matching frame the same way, and also sets the first tile's background
 * to the current wallpaper. Every tile shares this fragment as its click listener.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.app.WallpaperManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pixelmedia.calculatorvault.R;

public class ThemeChooserFragment extends Fragment implements View.OnClickListener {

    /**
     * The image tiles receive the clicks; their index matches the theme number that gets stored.
     */
    ImageView theme1Image, theme2Image, theme3Image, theme4Image, theme5Image, theme6Image, theme7Image, theme8Image, theme9Image;
    /**
     * The frames around the tiles carry the selection highlight; only their background colour
     * changes.
     */
    LinearLayout theme1Back, theme2Back, theme3Back, theme4Back, theme5Back, theme6Back, theme7Back, theme8Back, theme9Back;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.appthemes, container, false);

        theme1Image = (ImageView) view.findViewById(R.id.theme1);
        theme2Image = (ImageView) view.findViewById(R.id.theme2);
        theme3Image = (ImageView) view.findViewById(R.id.theme3);
        theme4Image = (ImageView) view.findViewById(R.id.theme4);
        theme5Image = (ImageView) view.findViewById(R.id.theme5);
        theme6Image = (ImageView) view.findViewById(R.id.theme6);
        theme7Image = (ImageView) view.findViewById(R.id.theme7);
        theme8Image = (ImageView) view.findViewById(R.id.theme8);
        theme9Image = (ImageView) view.findViewById(R.id.theme9);
        // This fragment is the listener for all nine tiles, so onClick tells them apart by view
        // id.
        theme1Image.setOnClickListener(this);
        theme2Image.setOnClickListener(this);
        theme3Image.setOnClickListener(this);
        theme4Image.setOnClickListener(this);
        theme5Image.setOnClickListener(this);
        theme6Image.setOnClickListener(this);
        theme7Image.setOnClickListener(this);
        theme8Image.setOnClickListener(this);
        theme9Image.setOnClickListener(this);

        theme1Back = (LinearLayout) view.findViewById(R.id.themeback1);
        theme2Back = (LinearLayout) view.findViewById(R.id.themeback2);
        theme3Back = (LinearLayout) view.findViewById(R.id.themeback3);
        theme4Back = (LinearLayout) view.findViewById(R.id.themeback4);
        theme5Back = (LinearLayout) view.findViewById(R.id.themeback5);
        theme6Back = (LinearLayout) view.findViewById(R.id.themeback6);
        theme7Back = (LinearLayout) view.findViewById(R.id.themeback7);
        theme8Back = (LinearLayout) view.findViewById(R.id.themeback8);
        // The frames must be looked up before applySavedTheme runs, because it recolours them.
        theme9Back = (LinearLayout) view.findViewById(R.id.themeback9);

        applySavedTheme();
        return view;
    }

    @Override
    public void onClick(View v) {
        System.out.println("Setting 000000000000000");
        // The toast is shown before the id checks, so it appears for every click this fragment
        // receives.
        Toast.makeText (getActivity(), "" +getResources().getString(R.string.pindi_themechange), Toast.LENGTH_LONG).show();
        // Each branch stores the theme first, then resets every frame before colouring the chosen
        // one, so exactly one frame ends up orange. For example, tapping the third tile stores "3"
        // and leaves only the third frame highlighted.
        if ( v.getId() == R.id.theme1 ) {
            new AppSettings ().setTheme (getActivity (), "1");
            resetThemeBackgrounds ();
            theme1Back.setBackgroundColor (getResources ().getColor (R.color.ornage));
        } else if ( v.getId() == R.id.theme2 ) {
            new AppSettings ().setTheme (getActivity (), "2");
            resetThemeBackgrounds ();
            theme2Back.setBackgroundColor (getResources ().getColor (R.color.ornage));
        } else if ( v.getId() == R.id.theme3 ) {
            new AppSettings ().setTheme (getActivity (), "3");
            resetThemeBackgrounds ();
            theme3Back.setBackgroundColor (getResources ().getColor (R.color.ornage));
        } else if ( v.getId() == R.id.theme4 )
        {
            new AppSettings ().setTheme (getActivity (), "4");
            resetThemeBackgrounds ();
            theme4Back.setBackgroundColor (getResources ().getColor (R.color.ornage));
        } else if ( v.getId() == R.id.theme5 )
        {
            new AppSettings ().setTheme (getActivity (), "5");
            resetThemeBackgrounds ();
            theme5Back.setBackgroundColor (getResources ().getColor (R.color.ornage));
        } else if ( v.getId() == R.id.theme6 )
        {
            new AppSettings ().setTheme (getActivity (), "6");
            resetThemeBackgrounds ();
            theme6Back.setBackgroundColor (getResources ().getColor (R.color.ornage));
        } else if ( v.getId() == R.id.theme7 )
        {
            new AppSettings ().setTheme (getActivity (), "7");
            resetThemeBackgrounds ();
            theme7Back.setBackgroundColor (getResources ().getColor (R.color.ornage));
        } else if ( v.getId() == R.id.theme8 )
        {
            new AppSettings ().setTheme (getActivity (), "8");
            resetThemeBackgrounds ();
            theme8Back.setBackgroundColor (getResources ().getColor (R.color.ornage));
        } else if ( v.getId() == R.id.theme9 )
        {
            new AppSettings ().setTheme (getActivity (), "9");
            resetThemeBackgrounds ();
            theme9Back.setBackgroundColor (getResources ().getColor (R.color.ornage));
        }


    }


    private void applySavedTheme()
    {
        // The first tile previews the current system wallpaper, read through WallpaperManager.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance (getActivity());
        Drawable wallpaperDrawable = wallpaperManager.getDrawable ();
        theme1Image.setBackgroundDrawable (wallpaperDrawable);


        // The stored value is compared against "1" to "9". Any other value leaves every frame with
        // its layout default, because resetThemeBackgrounds runs only inside a match.
        String savedTheme = new AppSettings ().getTheme (getActivity());

        // The checks are separate ifs rather than else-ifs, but the strings differ, so at most one
        // branch runs.
        if ( savedTheme.equals ("1") )
        {
            resetThemeBackgrounds ();
            theme1Back.setBackgroundColor (getResources ().getColor (R.color.ornage));
        }

        if ( savedTheme.equals ("2") )
        {
            resetThemeBackgrounds ();
            theme2Back.setBackgroundColor (getResources ().getColor (R.color.ornage));
        }

        if ( savedTheme.equals ("3") )
        {
            resetThemeBackgrounds ();
            theme3Back.setBackgroundColor (getResources ().getColor (R.color.ornage));
        }

        if ( savedTheme.equals ("4") )
        {
            resetThemeBackgrounds ();
            theme4Back.setBackgroundColor (getResources ().getColor (R.color.ornage));
        }

        if ( savedTheme.equals ("5") )
        {
            resetThemeBackgrounds ();
            theme5Back.setBackgroundColor (getResources ().getColor (R.color.ornage));
        }

        if ( savedTheme.equals ("6") )
        {
            resetThemeBackgrounds ();
            theme6Back.setBackgroundColor (getResources ().getColor (R.color.ornage));
        }

        if ( savedTheme.equals ("7") )
        {
            resetThemeBackgrounds ();
            theme7Back.setBackgroundColor (getResources ().getColor (R.color.ornage));
        }

        if ( savedTheme.equals ("8") )
        {
            resetThemeBackgrounds ();
            theme8Back.setBackgroundColor (getResources ().getColor (R.color.ornage));
        }

        if ( savedTheme.equals ("9") )
        {
            resetThemeBackgrounds ();
            theme9Back.setBackgroundColor (getResources ().getColor (R.color.ornage));
        }



    }

    /**
     * Paints all nine frames dark grey; callers then colour the selected frame, so the reset must
     * come first.
     */
    private void resetThemeBackgrounds()
    {
        theme1Back.setBackgroundColor (getResources ().getColor (R.color.dark_grey));
        theme2Back.setBackgroundColor (getResources ().getColor (R.color.dark_grey));
        theme3Back.setBackgroundColor (getResources ().getColor (R.color.dark_grey));
        theme4Back.setBackgroundColor (getResources ().getColor (R.color.dark_grey));
        theme5Back.setBackgroundColor (getResources ().getColor (R.color.dark_grey));
        theme6Back.setBackgroundColor (getResources ().getColor (R.color.dark_grey));
        theme7Back.setBackgroundColor (getResources ().getColor (R.color.dark_grey));
        theme8Back.setBackgroundColor (getResources ().getColor (R.color.dark_grey));
        theme9Back.setBackgroundColor (getResources ().getColor (R.color.dark_grey));
    }

}
