/*
 * Builds a calendar-event QR code from a form with a title, description, location, start and end,
 * an all-day flag, a UTC offset spinner and a daylight-saving box. Start and end are kept in the
 * Calendar fields inicio and fin. The date and time picker listeners change those fields and then
 * call validarCambioFecha, which moves the opposite end so the range stays valid. On the generate
 * button, obtenerDatos turns the form into BEGIN:VEVENT text, converting timed events to UTC, and
 * generarQr passes that text to MostrarQr. An event string in the PARAM_CALENDARIO extra fills in
 * the form during onCreate.
 */
package la.droid.qr.priva;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.result.CalendarParsedResult;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import la.droid.qr.comun.Util;
import la.droid.zxing.QRCodeEncoder;
import la.droid.zxing.result.CalendarResultHandler;
import la.droid.zxing.result.ResultHandler;
import la.droid.zxing.result.ResultHandlerFactory;

/**
 * Clase para generar qr de eventos en calendario.
 */
public class Calendario extends QrDroid implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private ImageView botonGenerar;
	
	private CheckBox todoDia;
	private CheckBox horaVerano;
	private EditText tituloEvento;
	private EditText descripcion;
	private EditText ubicacion;
	private TextView fechaInicio;
	private TextView textoHoraInicio;
	private TextView fechaFin;
	private TextView textoHoraFin;
	private TextView textoHuso;
	private Spinner huso;
	private ImageView separator;
	
	private DatePickerDialog dialogoFechaInicio;
	private TimePickerDialog dialogoHoraInicio;
	
	private DatePickerDialog dialogoFechaFin;
	private TimePickerDialog dialogoHoraFin;

	/**
	 * Current start and end; formatearCamposInicio/Fin replace these references, while the picker
	 * listeners and validarCambioFecha change them in place or swap in clones.
	 */
	private Calendar inicio;
	private Calendar fin;
	
	private boolean isHoraVerano = false;
	private boolean isDiaCompleto = false;
	/**
	 * UTC offset in hours (5.50 means five and a half hours); obtenerDatos overwrites it from the
	 * spinner.
	 */
	private double husoHorario = 0;
	/**
	 * Indexed by spinner position in both inicializarHorasFechas and obtenerDatos, so it must stay
	 * in the same order as the spinner entries; repeated values such as -3 or -5 resolve to the
	 * first match when searched.
	 */
	private double[] listaHusos = {0, -1, -3, -3, -3.50, -4, -4.50, -5, -5, -6, -7,
			-7, -8, -9, -10, -11, 12, 11, 10, 9.50, 9, 9, 8, 7, 6, 5.50, 5, 4, 3.50, 3, 2, 2, 1};


	/** Nombre del parametro */
	public static final String PARAM_CALENDARIO = "la.droid.qr.priva.calendario_editar";
	private static final String PREF_HUSO = "la.droid.qr.priva.pref_huso";

	/**
	 * Also used for ordering in fechasValidasTodoDia, which relies on its fixed-width, zero-padded
	 * fields.
	 */
	private static final SimpleDateFormat formatoAnio = new SimpleDateFormat("yyyy - MM - dd");
	private static final SimpleDateFormat formatoHora = new SimpleDateFormat("HH : mm");


	@Override
	protected void onCreate( Bundle savedInstanceState ){

		super.onCreate( savedInstanceState );

		setContentView( R.layout.calendario );

		Util.FlurryAgent_logEvent( "Calendar" );

		final TextView tv = (TextView)findViewById( R.id.txt_titlebar );
		tv.setText( R.string.menu_calendario );

		findViewById( R.id.img_titlebar ).setOnClickListener( 
			    new View.OnClickListener(){
			     public void onClick( View v ){
			      Tabs.askCreateShortcut( Calendario.class, R.string.menu_calendario, R.drawable.icon_share_calendario, Calendario.this, 1, true, null );
			    }
			   });	

		inicializarViews();

		// Must run before inicializarDialogos, which reads inicio and fin, and before the intent
		// loading below, which shifts loaded times by the husoHorario set here.
		inicializarHorasFechas();

		inicializarDialogos();

		botonGenerar.setOnClickListener( this );
		botonGenerar.setFocusable( true );

		textoHoraInicio.setOnClickListener( this );
		textoHoraFin.setOnClickListener( this );
		fechaInicio.setOnClickListener( this );
		fechaFin.setOnClickListener( this );

		todoDia.setOnCheckedChangeListener( this );
		horaVerano.setOnCheckedChangeListener( this );

		// Cargar datos de parametros
		if( getIntent().getExtras() != null && getIntent().getExtras().getString( PARAM_CALENDARIO ) != null ){

			final ResultHandler rh = ResultHandlerFactory.makeResultHandler( this, new com.google.zxing.Result( 
					getIntent().getExtras().getString( PARAM_CALENDARIO ), null, null, BarcodeFormat.QR_CODE ));
			// The cast assumes the extra parses as a calendar result; any other kind of text would
			// throw here, outside the try block.
			final CalendarParsedResult calendarDatos = (CalendarParsedResult)((CalendarResultHandler)rh).getResult();

			tituloEvento.setText( calendarDatos.getSummary() );
			descripcion.setText( calendarDatos.getDescription() );
			ubicacion.setText( calendarDatos.getLocation() );

			try{

				// Stripping T and Z turns a timed value into 14 digits and leaves an all-day value
				// at 8, which is what the length test below relies on.
				final String sFechaInicio = calendarDatos.getStart().replace( "T", "" ).replace( "Z", "" );
				final String sFechaFin = calendarDatos.getEnd().replace( "T", "" ).replace( "Z", "" );

				final Calendar caInicio = Calendar.getInstance();
				final Calendar caFin = Calendar.getInstance();
				
				// Any exception in this block jumps past the remaining steps, so the fields keep
				// whatever was already set.
				if( sFechaFin.length() > 10 ){
				
					todoDia.setChecked( false );
					
					final SimpleDateFormat df = new SimpleDateFormat( "yyyyMMddHHmmss" );
					
					caInicio.setTime( df.parse( sFechaInicio ) );
					// The offset is added in minutes, so an offset of 5.50 adds 330 minutes here,
					// matching the shift in obtenerDatos.
					caInicio.add( Calendar.MINUTE, (int)( husoHorario * 60 ) );
					caFin.setTime( df.parse( sFechaFin ) );
					caFin.add( Calendar.MINUTE, (int)( husoHorario * 60 ) );
						
				} else {
					
					todoDia.setChecked( true );
					
					final SimpleDateFormat df = new SimpleDateFormat( "yyyyMMdd" );
					
					caInicio.setTime( df.parse( sFechaInicio ) );
					caFin.setTime( df.parse( sFechaFin ) );					
					
				}

				formatearCamposInicio( caInicio );
				formatearCamposFin( caFin );

				// Rebuilt so the pickers start from the loaded values rather than the defaults.
				inicializarDialogos();

			} catch ( Exception e ){
			}

		} // if


	}

	private void inicializarDialogos(){

		dialogoFechaInicio = new DatePickerDialog( Calendario.this, fechaIniCambiada, 
				inicio.get( Calendar.YEAR ), inicio.get( Calendar.MONTH ), inicio.get( Calendar.DAY_OF_MONTH ) );
		dialogoHoraInicio = new TimePickerDialog( Calendario.this, horaIniCambiada, 
				inicio.get( Calendar.HOUR_OF_DAY ), inicio.get( Calendar.MINUTE ), false );

		dialogoFechaFin = new DatePickerDialog( Calendario.this, fechaFinCambiada, 
				fin.get( Calendar.YEAR ), fin.get( Calendar.MONTH ), fin.get( Calendar.DAY_OF_MONTH ) );
		dialogoHoraFin = new TimePickerDialog( Calendario.this, horaFinCambiada, 
				fin.get( Calendar.HOUR ), fin.get( Calendar.MINUTE ), false );

	}

	private void inicializarViews(){

		botonGenerar  = (ImageView)findViewById( R.id.btn_generar );		

		todoDia = (CheckBox)findViewById( R.id.chk_todo_dia );
		tituloEvento = (EditText)findViewById( R.id.txt_titulo_evento );

		fechaInicio = (TextView)findViewById( R.id.txt_fecha_inicio );
		fechaInicio.setCompoundDrawablesWithIntrinsicBounds( 
				getResources().getDrawable( R.drawable.ic_opc_calendario ), null, null, null );

		textoHoraInicio = (TextView)findViewById( R.id.txt_hora_inicio );
		textoHoraInicio.setCompoundDrawablesWithIntrinsicBounds( 
				getResources().getDrawable( R.drawable.ic_opc_reloj ), null, null, null );

		fechaFin = (TextView)findViewById( R.id.txt_fecha_fin );
		fechaFin.setCompoundDrawablesWithIntrinsicBounds( 
				getResources().getDrawable( R.drawable.ic_opc_calendario ), null, null, null );

		textoHoraFin = (TextView)findViewById( R.id.txt_hora_fin );
		textoHoraFin.setCompoundDrawablesWithIntrinsicBounds( 
				getResources().getDrawable( R.drawable.ic_opc_reloj ), null, null, null );

		textoHuso = (TextView)findViewById( R.id.txt_huso );
		huso = (Spinner)findViewById( R.id.spi_huso );
		horaVerano = (CheckBox)findViewById( R.id.chk_verano );

		ubicacion = (EditText)findViewById( R.id.txt_ubicacion_evento );
		descripcion = (EditText)findViewById( R.id.txt_descripcion_evento );
		
		separator = (ImageView)findViewById( R.id.sep_huso );
		
		huso.setOnItemSelectedListener( new Spinner.OnItemSelectedListener()
        {
            public void onItemSelected( final AdapterView<?> parent , final View arg1, final int pos, final long arg3)
            {
            	// Saves the chosen position under PREF_HUSO on every selection.
            	final SharedPreferences.Editor editor = settings.edit();
            	editor.putInt( PREF_HUSO, pos );
            	editor.commit();        	       	
            }
            public void onNothingSelected(AdapterView<?> arg0) {}
        });

	}

	private void inicializarHorasFechas(){		

		final Calendar caInicio = Calendar.getInstance();
		final Calendar caFin = Calendar.getInstance();
		
		// Defaults to the next hour: at 14:37 the start becomes 15:00:30 and the end 16:00:00.
		caInicio.add( Calendar.HOUR, 1 );
		caInicio.set( Calendar.SECOND, 30 );
		caInicio.set( Calendar.MINUTE, 0 );

		formatearCamposInicio( caInicio );
		
		caFin.add( Calendar.HOUR, 2 );
		caFin.set( Calendar.SECOND, 0 );
		caFin.set( Calendar.MINUTE, 0 );

		formatearCamposFin( caFin );

		// El huso guardado se lee pero no se usa; siempre se detecta el huso del sistema
		settings.getInt( PREF_HUSO, -1 );
		int iHuso = -1;
		if ( iHuso <= 0 ){
		
			husoHorario = Util.getTimeZoneHours();
			
			boolean encontrado = false;
			// Takes the first entry within half an hour of the system offset; an offset of -5
			// selects index 7.
			for( int j = 0; j < listaHusos.length; ++ j ){
				
				if ( Math.abs( listaHusos[j] - husoHorario ) < 0.5 ){
					
					huso.setSelection( j );
					encontrado = true;
					break;				
				}
				
			} // for
			
			// With no match the offset falls back to 0 and the spinner keeps its default
			// selection.
			if ( !encontrado ){
			
				husoHorario = 0;
				
			}
			
		} else {
			
			huso.setSelection( iHuso );
			husoHorario = listaHusos[iHuso];
			
		}

	}

	private void formatearCamposInicio( Calendar caInicio ){

		inicio = caInicio;
		fechaInicio.setText( formatearFecha( inicio, false ) );
		textoHoraInicio.setText( formatearFecha( inicio, true ) );		

	}

	private void formatearCamposFin( Calendar caFin ){

		fin = caFin;
		fechaFin.setText( formatearFecha( fin, false ) );
		textoHoraFin.setText( formatearFecha( fin, true ) );

	}

	/**
	 * bInicio says which end the user just edited; the other end is moved to fit. Timed example:
	 * with the end at 17:00, moving the start to 18:00 makes the end 19:00.
	 */
	private void validarCambioFecha( boolean bInicio ){


		boolean fechaInvalida = false;
		boolean cambiarFecha = false;
		
		if ( isDiaCompleto ){

			// All-day ranges may start and end on the same day; timed ranges need the start
			// strictly before the end.
			if ( !fechasValidasTodoDia() ){				
				fechaInvalida = true;
			}			
			
		} else {
			
			if ( !inicio.before( fin ) ){				
				fechaInvalida = true;				
			}			
			
		}

		if ( fechaInvalida ){
			
			if ( bInicio ){

				if ( isDiaCompleto ){

					// Only the date is copied, so the end keeps its own time of day.
					fin.set( Calendar.YEAR, inicio.get( Calendar.YEAR ) );
					fin.set( Calendar.MONTH, inicio.get( Calendar.MONTH ) );
					fin.set( Calendar.DAY_OF_MONTH, inicio.get( Calendar.DAY_OF_MONTH ) );

				} else {

					// A clone is needed so later edits to one end do not change the other.
					fin = (Calendar)inicio.clone();
					fin.add( Calendar.HOUR, 1 );
				}
				
				cambiarFecha = true;

			} else {

				if ( isDiaCompleto ){

					inicio.set( Calendar.YEAR, fin.get( Calendar.YEAR ) );
					inicio.set( Calendar.MONTH, fin.get( Calendar.MONTH ) );
					inicio.set( Calendar.DAY_OF_MONTH, fin.get( Calendar.DAY_OF_MONTH ) );

				} else {

					inicio = (Calendar)fin.clone();
					inicio.add( Calendar.HOUR, -1 );

				}					

				cambiarFecha = true;

			}

		}

		if ( cambiarFecha ){
		
			formatearCamposInicio( inicio );
			formatearCamposFin( fin );		
			
		}

	}

	private boolean fechasValidasTodoDia(){

		// Works as string comparison because every field is zero-padded to a fixed width, for
		// four-digit years.
		final int fio = formatoAnio.format( inicio.getTime() ).compareTo( formatoAnio.format( fin.getTime() ) );
		
		return ( fio <= 0 );

	}

	/**
	 * Applies the same test as validarCambioFecha, so generation is refused exactly when that
	 * method would have adjusted the range.
	 */
	private boolean fechasValidas(){

		boolean fechaValida = false;
		if ( isDiaCompleto ){

			if ( fechasValidasTodoDia() ){				
				fechaValida = true;
			}			

		} else {

			if ( inicio.before( fin ) ){				
				fechaValida = true;				
			}

		}

		return fechaValida;

	}

	/**
	 * Manejo de clics
	 */
	public void onClick( final View v ){

		if ( botonGenerar.equals( v )){

			if( tituloEvento.getText().toString().trim().length() == 0 ){

				Toast.makeText( getApplicationContext(), R.string.cal_msj_titulo_obligatorio, Toast.LENGTH_LONG ).show();				

			} else {

				if ( !fechasValidas() ){

					Toast.makeText( getApplicationContext(), R.string.cal_msj_fechas_invalidas, Toast.LENGTH_LONG ).show();					

				} else {

					final String datosQr = obtenerDatos();

					// The limit counts URL-encoded characters, where a space becomes "+" and a
					// newline becomes three characters; at 420 the dialog reports 25 over and lets
					// the user generate anyway.
					if( URLEncoder.encode( datosQr ).length() > 395 ){

						final AlertDialog.Builder builder = new AlertDialog.Builder( this );
						builder.setMessage( getString( R.string.mensaje_datos_muy_grandes ).replace( "%1", String.valueOf( URLEncoder.encode( datosQr ).length() - 395 ) ) )
						.setCancelable( false )
						.setPositiveButton( getString( R.string.si ), new DialogInterface.OnClickListener(){
							public void onClick( DialogInterface dialog, int id ){

								generarQr( datosQr );						

							}
						})
						.setNegativeButton( getString( R.string.no ), new DialogInterface.OnClickListener(){
							public void onClick( DialogInterface dialog, int id ){
								dialog.cancel();
							}
						});
						final AlertDialog alert = builder.create();
						alert.show();

					} else {

						generarQr( datosQr );

					}

				}

			}

		} else if( fechaInicio.equals( v )){

			// Refreshes each dialog from the current fields before showing it, because
			// validarCambioFecha may have moved them since the dialog was built.
			dialogoFechaInicio.updateDate( inicio.get( Calendar.YEAR ), inicio.get( Calendar.MONTH ), inicio.get( Calendar.DAY_OF_MONTH ) );
			dialogoFechaInicio.show();			

		} else if( fechaFin.equals( v )){

			dialogoFechaFin.updateDate( fin.get( Calendar.YEAR ), fin.get( Calendar.MONTH ), fin.get( Calendar.DAY_OF_MONTH ) );
			dialogoFechaFin.show();			

		} else if( textoHoraInicio.equals( v )){

			dialogoHoraInicio.updateTime( inicio.get( Calendar.HOUR_OF_DAY ), inicio.get( Calendar.MINUTE ) );		
			dialogoHoraInicio.show();

		} else if( textoHoraFin.equals( v )){

			dialogoHoraFin.updateTime( fin.get( Calendar.HOUR_OF_DAY ), fin.get( Calendar.MINUTE ) );
			dialogoHoraFin.show();

		}		

	}

	private void generarQr( String datosQr ){

		final String nombre = tituloEvento.getText().toString().trim();

		final Intent intent = new Intent( this, MostrarQr.class );
		// The trimmed title, passed through Util.eliminarNoValidosArchivo, is offered as the
		// default name.
		intent.putExtra( "la.droid.qr.priva.nombre_omision", Util.eliminarNoValidosArchivo( nombre ) );
		intent.putExtra( "la.droid.qr.priva.codigo_convertir", datosQr );
		intent.putExtra( "la.droid.qr.priva.uso_interno", true );
		startActivity( intent );

	};

	/**
	 * Obtiene los datos del evento en formato BEGIN:VEVENT ....
	 * 
	 * @return datos del evento
	 */
	private String obtenerDatos(){

		String datosQr = "BEGIN:VEVENT\nSUMMARY:"+
				QRCodeEncoder.escapeMECARD( tituloEvento.getText().toString().trim() );

		String sInicio;
		String sFin;
		
		if ( isDiaCompleto ){
		
			sInicio = obtenerFechaCal( inicio.get( Calendar.YEAR ), 
					inicio.get( Calendar.MONTH ), inicio.get( Calendar.DAY_OF_MONTH ));
			sFin = obtenerFechaCal( fin.get( Calendar.YEAR ), 
					fin.get( Calendar.MONTH ), fin.get( Calendar.DAY_OF_MONTH ));
			
		} else {
			
			// Reread from the spinner so a user change of zone applies even though the listener
			// only stores the position.
			husoHorario = listaHusos[ huso.getSelectedItemPosition() ];
			
			final Calendar caInicio = (Calendar)inicio.clone();
			final Calendar caFin = (Calendar)fin.clone();
			
			// Converts local time to UTC by subtracting the offset: 15:00 at -5 gets 300 minutes
			// added and gives 20:00Z, or 19:00Z when daylight saving is checked.
			caInicio.add( Calendar.MINUTE, (int)( husoHorario * -60 ) );
			caFin.add( Calendar.MINUTE, (int)( husoHorario * -60 ) );
			
			if ( isHoraVerano ){
				
				caInicio.add( Calendar.HOUR, -1);
				caFin.add( Calendar.HOUR, -1 );
				
			}

			sInicio = obtenerFechaCal( caInicio.get( Calendar.YEAR ), 
					caInicio.get( Calendar.MONTH ), caInicio.get( Calendar.DAY_OF_MONTH ), 
					caInicio.get( Calendar.HOUR_OF_DAY ), caInicio.get( Calendar.MINUTE ) );
			sFin = obtenerFechaCal( caFin.get( Calendar.YEAR ), caFin.get( Calendar.MONTH ), 
					caFin.get( Calendar.DAY_OF_MONTH ), caFin.get( Calendar.HOUR_OF_DAY ), 
					caFin.get( Calendar.MINUTE ) );
			
		}

		datosQr += "\nDTSTART:"+ sInicio;
		datosQr += "\nDTEND:"+ sFin;

		// Location and description are written only when non-blank after trimming; the title is
		// always written.
		if ( ubicacion.getText().toString().trim().length() > 0 ){

			datosQr += "\nLOCATION:"+ QRCodeEncoder.escapeMECARD( ubicacion.getText().toString().trim() );

		}

		if ( descripcion.getText().toString().trim().length() > 0 ){

			datosQr += "\nDESCRIPTION:"+ QRCodeEncoder.escapeMECARD( descripcion.getText().toString().trim() );

		}

		datosQr += "\nEND:VEVENT";

		return datosQr;

	}

	/**
	 * Listener para cambio de estado de controles
	 */
	public void onCheckedChanged( final CompoundButton bOpcion, final boolean bIsChecked ){

		if( todoDia.equals( bOpcion )){
			
			isDiaCompleto = bIsChecked;
			
			if( bIsChecked ){

				textoHoraInicio.setVisibility( View.GONE );
				textoHoraFin.setVisibility( View.GONE );
				huso.setVisibility( View.GONE );
				textoHuso.setVisibility( View.GONE );
				horaVerano.setVisibility( View.GONE );
				separator.setVisibility( View.GONE );
				
			} else {
				
				textoHoraInicio.setVisibility( View.VISIBLE );
				textoHoraFin.setVisibility( View.VISIBLE );
				huso.setVisibility( View.VISIBLE );
				textoHuso.setVisibility( View.VISIBLE );
				horaVerano.setVisibility( View.VISIBLE );
				separator.setVisibility( View.VISIBLE );
				
				// Leaving all-day mode applies the stricter timed check; for a same-day range
				// starting at 18:00 and ending at 10:00, the end becomes 19:00.
				validarCambioFecha( true );
				
			}		
			
		} else if( horaVerano.equals( bOpcion )){

			isHoraVerano = bIsChecked;

		}

	}

	private String formatearFecha( Calendar calendario, boolean isHora ){

		return isHora?formatoHora.format( calendario.getTime() ):formatoAnio.format( calendario.getTime() );

	}

	 private DatePickerDialog.OnDateSetListener fechaIniCambiada = new DatePickerDialog.OnDateSetListener(){  
		 public void onDateSet( DatePicker view, int anio, int mes, int dia ){  
			 
			 // Edits the date in place and keeps the time of day; the validation that follows may
			 // move the end.
			 inicio.set( Calendar.YEAR, anio );
			 inicio.set( Calendar.MONTH, mes );
			 inicio.set( Calendar.DAY_OF_MONTH, dia );
			 
			 fechaInicio.setText( formatearFecha( inicio, false ) );
			 validarCambioFecha( true );
		 }		 
	 };

	 private DatePickerDialog.OnDateSetListener fechaFinCambiada = new DatePickerDialog.OnDateSetListener(){  
		 public void onDateSet( DatePicker view, int anio, int mes, int dia ){  
			 
			 // Edits the end date in place, then validarCambioFecha(false) moves the start if
			 // needed.
			 fin.set( Calendar.YEAR, anio );
			 fin.set( Calendar.MONTH, mes );
			 fin.set( Calendar.DAY_OF_MONTH, dia );
			 fechaFin.setText( formatearFecha( fin, false ) );
			 
			 validarCambioFecha( false );
		 }		 
	 };

	 private TimePickerDialog.OnTimeSetListener horaIniCambiada = new TimePickerDialog.OnTimeSetListener(){  
		 public void onTimeSet( TimePicker view, int hora, int minuto ){  
			 
			 // The time-of-day change keeps the date; the validation may move the end.
			 inicio.set( Calendar.HOUR_OF_DAY, hora );
			 inicio.set( Calendar.MINUTE, minuto );
			 
			 textoHoraInicio.setText( formatearFecha( inicio, true ) );
			 
			 validarCambioFecha( true );
			 
		 }		 
	 };
	 
	 private TimePickerDialog.OnTimeSetListener horaFinCambiada = new TimePickerDialog.OnTimeSetListener(){  
		 public void onTimeSet( TimePicker view, int hora, int minuto ){  
			 
			 // The end time changes in place; the start is moved back one hour from the end if no
			 // longer before it.
			 fin.set( Calendar.HOUR_OF_DAY, hora );
			 fin.set( Calendar.MINUTE, minuto );
			 
			 textoHoraFin.setText( formatearFecha( fin, true ) );
			 
			 validarCambioFecha( false );
		 }		 
	 };	 
	 
	/**
	 * Fecha en formato yyyyMMdd; el mes recibido empieza en 0
	 */
	private String obtenerFechaCal( int ano, int mes, int dia ){

		String fecha = String.valueOf( ano );

		// Compares before adding one because the month is zero-based: month 8 and day 7 become 09
		// and 07.
		if( mes < 9 ){

			fecha += "0";

		}

		fecha += mes + 1;

		if( dia < 10 ){

			fecha += "0";

		}

		fecha += dia;

		return fecha;

	}

	/**
	 * Appends T, a two-digit hour and minute, zero seconds and Z: hour 9 and minute 5 give
	 * T090500Z.
	 */
	private String obtenerFechaCal( int ano, int mes, int dia, int hora, int minuto ){

		String fecha = obtenerFechaCal( ano, mes, dia ) +"T";

		if( hora < 10 ){

			fecha += "0";

		}

		fecha += hora;

		if( minuto < 10 ){

			fecha += "0";

		}

		fecha += minuto;
		fecha += "00Z";

		return fecha;

	}

	@Override
	protected void onStart(){

		super.onStart();
		// Starts the analytics session through Util; onStop ends it.
		Util.FlurryAgent_onStartSession( this );

	}

	@Override
	protected void onStop(){

		super.onStop();
		Util.FlurryAgent_onEndSession( this );

	}

}
