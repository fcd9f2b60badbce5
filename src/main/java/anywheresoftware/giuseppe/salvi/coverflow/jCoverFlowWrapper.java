package anywheresoftware.giuseppe.salvi.coverflow;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.PaneWrapper;
import anywheresoftware.giuseppe.salvi.cache.FileCacheWrapper;
import anywheresoftware.giuseppe.salvi.cache.jLruCacheWrapper;
import anywheresoftware.giuseppe.salvi.swingUtils.ImageUtilsWrapper;
import anywheresoftware.giuseppe.salvi.swingUtils.SwingImageUtilsWrapper;

import com.sun.javafx.fxml.BeanAdapter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javafx.application.Platform;
import javafx.scene.Group;
import javafx.scene.image.Image;
import javafx.stage.DirectoryChooser;

@BA.ShortName("JCoverFlow")
@BA.Author("JaneDoe")
@BA.Version(1.60f)

public class jCoverFlowWrapper extends NodeWrapper<Group> {
   private Group root;
   private List<Image> images = Collections.synchronizedList(new ArrayList<Image>());
   /**
    * Static, so the item size is shared by every instance.
    */
   private static double mWidth = 0;
   private double WIDTH=0.0, HEIGHT=0.0;
   public static final int SCROLL_NORMAL = 1;
   public static final int SCROLL_INVERSE = 2;
   private String _eventName;
   private static FileCacheWrapper filecache;
   @BA.Hide public static String fileFormat;
   
   static jLruCacheWrapper<String, Image> memoryCache = new jLruCacheWrapper<String, Image>(
    Integer.MAX_VALUE
  );
	
	static {
	    // addFirst puts the Group mapping ahead of entries that were already registered.
	    PaneWrapper.nativeToWrapper.addFirst(new PaneWrapper.NativeAndWrapper(Group.class, jCoverFlowWrapper.class));
	}
	
	public void LIBRARY_DOC() {}
	
	@Override
	@BA.Hide
	public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
    // root must already be created by Initialize. Otherwise a null object is wrapped here.
    if (!keepOldObject) {
    		setObject(root);
        }
    
		// These are static fields. The last instance to initialize supplies the BA, the event name
		// and the group used by every shelf.
		JDisplayShelfWrapper._ba              =  ba;
		JDisplayShelfWrapper._eventName       = eventName.toLowerCase(BA.cul);
		JDisplayShelfWrapper.sender           = getObject();		
    		// Passes true so the base class keeps the object set above.
    		super.innerInitialize(ba, eventName, true);
    }
    
    public class ImageAdapter extends BeanAdapter {
    	public ImageAdapter(Object bean) { super(bean); }
    }
    
	public String getVersion(){
		return "jCoverFlow v1.60\n By Jane Doe";
	}
    
	public void Initialize(BA ba, String EventName)
	{
		// root is created before super.Initialize so that innerInitialize has it to wrap.
		root = new Group();
		_eventName = EventName.toLowerCase();
		filecache = new FileCacheWrapper();
		JDisplayShelfWrapper.SPACING = 50;
		mWidth=200;
		JDisplayShelfWrapper.LEFT_OFFSET  = -110.0;
		JDisplayShelfWrapper.RIGHT_OFFSET = 110.0;
		
		super.Initialize(ba, _eventName);
	}
	
	private double getSampleWidth(){
		return WIDTH;
	}	
	private double getSampleHeight(){
		return HEIGHT;
	}

    /**
     * ******************************************************************************************
     *  PUBLIC SUBS
     * ******************************************************************************************
     */
		// Sets the folder used for the file cache.
		public void SetCacheFolder(String dir, String cache)
		{

			filecache = new FileCacheWrapper(dir,cache);			
		}
     
		// Allows you to set the width of the container.
		public void setWidth(double w)
		{
			WIDTH = w;
		}
		
		 // returns the set width of the container.
		public double getWidth()
		{
			return getSampleWidth();
		}
		
	    // Allows you to set the height of the container.
		public void setHeight(double h)
		{
			HEIGHT = h;
		}
		
		// Return the set height of the container.
		public double getHeight()
		{
			return getSampleHeight();
		}
		
		// Return the number of images in the container.
		public int getLength()
		{
			return images.size();
		}

		
	    // Sets the background of the container.
		public void setBackGroundStyle(String style)
		{
			JDisplayShelfWrapper.mBackground_Style = style;
		}
		
	    // Allows you to set visible the Text
		public void setShowText(boolean visible)
		{
			JDisplayShelfWrapper.isLabel = visible;
		}
		
		// Return if the text is visible.
		public Boolean getShowText()
		{
			return JDisplayShelfWrapper.isLabel;
		}		
	
	    // Allows you to set the style of the scrollbar
		public void setScrollBarStyle(String style)
		{
			JDisplayShelfWrapper.mScrollBar_Style = style;
		}
				
		// Allows you to set visible the scrollbar.
		public void setScrollBarVisible(boolean visible)
		{
			JDisplayShelfWrapper.isScrollbar = visible;
		}
		
		// Return if the scrollbar is visible.
		public Boolean getScrollBarVisible()
		{
			return JDisplayShelfWrapper.isScrollbar;
		}
		
		// Allows you to set the size of the items; above 200 the spacing and offsets are scaled.
		public void setItemsSize(double w)
		{
			mWidth = w;
			if(mWidth>200.0){
		 	  double mm = mWidth / 200.0;
			  // SPACING is multiplied by its current value, so each call above 200 scales it
			  // again. For example, w = 400 gives mm = 2, LEFT_OFFSET -220, RIGHT_OFFSET 258, and
			  // doubles the spacing.
			  JDisplayShelfWrapper.SPACING      = getSpacing()*(mm);
			  JDisplayShelfWrapper.LEFT_OFFSET  = -(110.0*mm);
			  JDisplayShelfWrapper.RIGHT_OFFSET = 129.0*(mm); 		   
			}
    	}
    	
    	/**
    	 * This getter has side effects. At 200 or below it forces mWidth to 200 and resets the
    	 * offsets to -110 and 125.
    	 */
    	static double getItemsSize()
		{	
			if (mWidth<=200.0){
				JDisplayShelfWrapper.LEFT_OFFSET  = -110.0;
				JDisplayShelfWrapper.RIGHT_OFFSET = 125.0;
				mWidth = 200.0;
				return 200.0;
			 }
			else
				return mWidth;
		}
		
		/**
		 * SCROLL_NORMAL or SCROLL_INVERSE; any other value changes nothing. The
		 * start angle and the left and right angles swap between 45 and 135.
		 */
		public void setScrollMode(int mode)
		{
			switch(mode)
			{
				case SCROLL_NORMAL:
				{
					JPerspectiveImageWrapper.startAngle = 45;
					JDisplayShelfWrapper.leftAngle =  45;
					JDisplayShelfWrapper.rightAngle = 135;
					break;
				}
				case SCROLL_INVERSE:
				{
					JPerspectiveImageWrapper.startAngle = 135;
					JDisplayShelfWrapper.leftAngle = 135;
					JDisplayShelfWrapper.rightAngle = 45;
					break;						
				}
				default:
					return;				
			}
		}
		
		// Sets the size of the scrollbar.
		public void setScrollBarSize(double size)
		{
			JDisplayShelfWrapper.scrollBar_size = size;
		}
		
	    // Allows you to set visible the Border
		public void setBorderVisible(boolean border)
		{
			JPerspectiveImageWrapper.isBorder = border;
		}	
		
	    // Returns whether to show the Border
		public Boolean getBorderVisible()
		{
			return JPerspectiveImageWrapper.isBorder;
		}	
		
		// Set the color of the Borders
		public void setBorderColor(String color)
		{
			JPerspectiveImageWrapper.color = color;
		}
		
		// Set the insets of the Border
		public void setBorderInsets(double insets)
		{
			// Stored as CSS text. For example, 3 becomes "3.0".
			JPerspectiveImageWrapper.insets = Double.toString(insets) ;
		}
		
		// Set the angle rounding of the Border
		public void setBorderRadius(double radius)
		{
			JPerspectiveImageWrapper.radius = Double.toString(radius) ;
		}
		
		// Set the width border
		public void setBorderWidth(double width)
		{
			JPerspectiveImageWrapper.width = Double.toString(width);
		}    	
		
		// Set the spacing between the items
		public void setSpacing(double spacing)
		{
			JDisplayShelfWrapper.SPACING = spacing;
		}
		
		// Returns the distance between the items
		double getSpacing()
		{
			return JDisplayShelfWrapper.SPACING;
		}
		
		/******************************************************************************************
		 *   Show:
		 *   Visualizza nel contenitore le immagini caricate
		 ******************************************************************************************
		*/              						
		public void Show()
		{
			// Each call builds a new shelf from the current image list and adds it to the group.
			JDisplayShelfWrapper displayShelf = new JDisplayShelfWrapper(images);             					
			displayShelf.setPrefSize(WIDTH, HEIGHT);
			super.getObject().getChildren().add(displayShelf);			
		}
		
        public void Resample()
        {
        	if(!getObject().getChildren().isEmpty())
        		getObject().getChildren().remove(0);
           Show();
        }
        
		public void Reset()
		{
			// Does nothing while no image is loaded. Spacing, offsets and scroll mode are not
			// restored here.
			if(images.size() > 0)
			{
				ClearCache();
				
				JDisplayShelfWrapper.scrollBar_size = 15.0;
				JDisplayShelfWrapper.isScrollbar = true;
				JPerspectiveImageWrapper.insets = "3";
				JPerspectiveImageWrapper.radius = "7";
				JPerspectiveImageWrapper.width  = "1.5";
				JPerspectiveImageWrapper.color  = "White";
				JPerspectiveImageWrapper.isBorder = true;
				if(!getObject().getChildren().isEmpty()) 
					getObject().getChildren().remove(0);
			}

		}
		
		/******************************************************************************************
		 *  Show:
		 *  Mostra dal DirChooser del FileManager
		 *****************************************************************************************
		 *
		 *Visualizza nel contenitore dal DirChooser del FileManager
		 *
		 ******************************************************************************************
		*/              										
		public void ShowFromDirectoryChooser(final BA ba, String title) 
		{
		    ImageUtilsWrapper.singleFormat = false;
		    DirectoryChooser directoryChooser  = new DirectoryChooser();
		        directoryChooser.setTitle(title);
		    // On cancel dir is null. The background task then loads nothing and raises no events.
		    File dir = directoryChooser.showDialog(null);
			    populateCoverFlow(ba,dir,"");
		}
		
		
		/******************************************************************************************
		 *  Show:
		 *  Mostra immagini da una cartella
		 ******************************************************************************************
		*/              										
		public void ShowFromFolder(final BA ba, String path, String format)							
		{
			ImageUtilsWrapper.singleFormat = true;
			// Kept exactly as given, before lowercasing.
			fileFormat = format;
			final File f = new File(path);
			format = format.toLowerCase(BA.cul);							// Convert in lowercase			
			populateCoverFlow(ba,f,format);
		}
		
		/******************************************************************************************
		 *  Show:
		 *  Mostra immagini da una cartella non tenendo conto del formato dell'estensione.
		 ******************************************************************************************
		*/              										
		public void ShowFromFolder2(final BA ba, String dir, String path)						
		{
			ImageUtilsWrapper.singleFormat = false;
			final File f = new File(dir,path);
			populateCoverFlow(ba,f,"");
		}
		
		private void populateCoverFlow(final BA ba,final File dir, final String ext)
		{
		System.gc();
		// Clears the previous images before a new folder is loaded.
		if(images.size() > 0)
		   Reset();
		// The background loading
		  BA.submitRunnable(new Runnable() {
			     @Override 
					public void run() {
				if (dir != null) {
					// A path that is no folder lists nothing, and loads as an empty folder.
					for (final File file : Objects.requireNonNullElse(dir.listFiles(), new File[0])) {
					if (file.isFile()) {
			    		String parentDir        = file.getAbsoluteFile().getParent();
			    		String filePath         = file.getAbsolutePath(); 
			    		String fileName			= file.getName().toLowerCase(BA.cul);

						String key  	= filePath; 		                      // Cache key: full path
						Image bitmap   = null;	     	   	    
						File f = filecache.getFile(key);                          // Check on file (cache)
			    	  
			    	  	   // Cache hit: the image is decoded straight from the cached file.
			    	  	   if(f.exists())                                         // Present the image on the cache?			        		
		    	  		   {
							 if (ImageUtilsWrapper.hasExtension(fileName))
							 {		    	  			 
		    	  		         memoryCache.add(key, SwingImageUtilsWrapper.loadBitmap(f));		    	  			 
				                 images.add(memoryCache.get(key)); 
				             }
		        			}  
		    	  		   else {
		    	  			   try
		    	  			   {
							 if (ImageUtilsWrapper.hasExtension(fileName))
							 {		    	  				    	  			     	  				   
		    	  				    	  			   
				    		 InputStream inputStream = new FileInputStream(file); 
	                         // Decoded scaled to fit mWidth by mWidth, keeping the ratio and
	                         // smoothing. It is then converted from CMYK to RGB, written to the
	                         // file cache and read back, so the memory copy always comes from the
	                         // cached file. A file that does not decode is skipped.
	                         bitmap  = new Image(inputStream , mWidth , mWidth , true, true); 
	                         inputStream.close();
	                         if (bitmap.isError())
	                        	 throw new IOException(bitmap.getException());
				             BufferedImage target   = SwingImageUtilsWrapper.convertToAwtImage(bitmap);
	        		  	 	 BufferedImage bmp      = ImageUtilsWrapper.convertCMYK2RGB(target);
				             ImageUtilsWrapper.writeFile(bmp,f);
		    	  			 memoryCache.add(key, SwingImageUtilsWrapper.loadBitmap(f));
				             images.add(memoryCache.get(key));
							}  
		    	  			} catch (FileNotFoundException e) {
		    	  					e.printStackTrace();
		    	  			} catch (IOException e) {
								e.printStackTrace();
		    	  			} 		    	  			   		    	  			   
						}	
			    		// Named only once its image is added, so each name matches its picture.
			    		if (images.size() > JDisplayShelfWrapper.imagesName.size())
			    		{
			    			JDisplayShelfWrapper.imagesFullName.add( filePath );	// Full path of the image
			    		// Strips the parent path, the separator and the extension, and lowercases.
			    		// For example, "/pics/Cat.jpeg" becomes "cat".
			    		JDisplayShelfWrapper.imagesName.add( filePath.substring(parentDir.length()+1, filePath.lastIndexOf('.')).toLowerCase(BA.cul));
			    		}
						}
						
			    	    // Raised on the UI thread once per file with the image count so far.
			    	    if(ba.subExists(_eventName+"_onloadstart")){
			    	    	final int count = images.size();
			    	    	Platform.runLater(() -> ba.raiseEvent(getObject(), _eventName.toLowerCase()+"_onloadstart", new Object[] { true, count }));
			    	    }
					}
			    	    
		    	    // Raised on the UI thread after a non-null folder has been walked.
		    	    if(ba.subExists(_eventName+"_onloadcomplete")){
		    	    	Platform.runLater(() -> ba.raiseEvent(getObject(), _eventName.toLowerCase()+"_onloadcomplete", new Object[] { true }));
		    	     }
		    	    System.gc();
				}
			    }}, null, 0);
		}
		//CLEAR THE MEMORY
		private void ClearCache()
		{
		    // Only memory is cleared. Files in the cache folder stay on disk.
		    memoryCache.Clear(); 
			images.clear();
			JDisplayShelfWrapper.imagesName.clear();
			JDisplayShelfWrapper.imagesFullName.clear();
		}
}
