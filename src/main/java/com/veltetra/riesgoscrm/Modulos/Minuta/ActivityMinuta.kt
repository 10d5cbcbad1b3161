/*
 * Shows a searchable list of minutas for the logged-in user and lets the user view and capture
 * photos tied to them. onCreate connects the MinutaViewModel's three LiveData streams to
 * observers. The user stream starts an unfiltered load. The response stream hides the loader and
 * shows an error or success snackbar. The list stream rebuilds the RecyclerView adapter.
 * Submitting a search reloads with the query, and a returning photo capture is checked on disk
 * before it is added to the shared gallery list.
 */
package com.veltetra.riesgoscrm.Modulos.Minuta

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.veltetra.riesgoscrm.App.Data.Pojo.LoginDBPojo
import com.veltetra.riesgoscrm.App.UI.Foto.PojoGalery
import com.veltetra.riesgoscrm.App.UI.SnackBarCustomize
import com.veltetra.riesgoscrm.App.Util.CameraX
import com.veltetra.riesgoscrm.App.Util.Loader
import com.veltetra.riesgoscrm.App.Util.StringConfig
import com.veltetra.riesgoscrm.Modulos.Minuta.adapter.AdapterFotoMinutaLectura
import com.veltetra.riesgoscrm.Modulos.Minuta.adapter.AdapterMinuta
import com.veltetra.riesgoscrm.Modulos.Minuta.data.DataMinuta
import com.veltetra.riesgoscrm.Modulos.Minuta.data.DataReponseMinuta
import com.veltetra.riesgoscrm.R

import java.io.File
import java.util.ArrayList

class ActivityMinuta : AppCompatActivity(), SearchView.OnQueryTextListener,AdapterFotoMinutaLectura.CallbackAdapterFoto {

    /**
     * Companion fields are static, so every instance of this activity shares them and they keep
     * their values after an instance is destroyed; imei is overwritten on each onCreate.
     */
    companion object{
        lateinit var loader: Loader
        var imei: String = ""
        var TomaFotografia: Boolean = false
        var NombreFoto: String = ""
        /**
         * Readable from other classes but assignable only inside this class.
         */
        var FOTO_ANOTACION: Int = 1515
            private set
        /**
         * Evaluated once, when the companion is first initialized, as the external storage root
         * plus the configured folder name and a trailing slash.
         */
        val Directorio_Galeria =
            Environment.getExternalStorageDirectory().toString() + "/" + StringConfig.NombreDirectorio + "/"
        /**
         * Grows by one entry per confirmed photo and is not cleared in this class, so entries
         * build up across activity instances.
         */
        val galeryModelArrayList = ArrayList<PojoGalery>()
        /**
         * Both must be assigned before onActivityResult adds a gallery entry, or reading them
         * throws UninitializedPropertyAccessException.
         */
        lateinit var fotoFile: File
        lateinit var contentUri: Uri
    }
    private lateinit var minutaModel: MinutaViewModel
    /**
     * Set only by observerUsuario; onQueryTextSubmit checks isInitialized before it reads this.
     */
    lateinit var usuario: LoginDBPojo
    val context = this
    lateinit var snackBarCustomize: SnackBarCustomize
    lateinit var adapter: AdapterMinuta
    lateinit var cameraX: CameraX
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_minuta)
        imei = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        findViewById<SearchView>(R.id.idCardViewBuscarMinuta).setOnQueryTextListener(this)
        minutaModel = ViewModelProvider(this).get(MinutaViewModel::class.java)
        // These observers are attached before loader and snackBarCustomize are created. That works
        // because LiveData delivers values only once the activity is started, after onCreate
        // returns.
        minutaModel.listMinutas.observe(this, observerRecycler)
        minutaModel.responseMinuta.observe(this, observerresponse)
        minutaModel.usuario.observe(this, observerUsuario)
        snackBarCustomize = SnackBarCustomize(context, this, findViewById(android.R.id.content))
        loader = Loader(context)
        cameraX = CameraX(application,this,this)
        // Request code 10 ties this request to the forwarding branch in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, CameraX.REQUIRED_PERMISSIONS, 10)
        configToolbar()
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only results for code 10 reach cameraX; results for other codes are dropped.
        if (requestCode==10){
            cameraX.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun configToolbar() {
        //Toolbar
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // setSupportActionBar was just given the layout's toolbar, so supportActionBar is non-null
        // here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        findViewById<SearchView>(R.id.idCardViewBuscarMinuta).setOnQueryTextListener(this)
    }

    override fun onQueryTextChange(query: String): Boolean {
        // Typing does nothing; a load is issued only on submit.
        return true;
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        // A submission made before the user arrives from the database is consumed without a
        // request, because subproyectoid is needed for it.
        if (!::usuario.isInitialized) return true
        loader.mostrarDialog()
        minutaModel.onGetMinutas(query, imei,usuario.subproyectoid)
        return true;
    }

    //OBSERVER
    val observerUsuario = Observer<LoginDBPojo>{usuarioR ->
        Log.v("usuario",usuarioR.toString())
        // Every emission from the user stream, including the first, reloads with an empty query,
        // which discards any active search text.
        usuario = usuarioR
        loader.mostrarDialog()
        minutaModel.onGetMinutas("", imei,usuario.subproyectoid)
    }
    val observerresponse = Observer<DataReponseMinuta>{minuta ->
        loader.ocultarDialog()
        // estado is true for a BAD status, an HTTP error or a network failure, so true selects the
        // error snackbar.
        if(minuta.estado){
            snackBarCustomize.showErrorMessage(minuta.sMensaje,minuta.sMensaje)
        }else{
            snackBarCustomize.showInfoSuccess(minuta.sMensaje,minuta.sMensaje)
        }
    }
    val observerRecycler = Observer<List<DataMinuta>>{ models ->
        Log.v("observerRecycler",models.size.toString())
        findViewById<RecyclerView>(R.id.idRecyclerViewMinutas).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.idRecyclerViewMinutas).layoutManager = LinearLayoutManager(this)
        // A new adapter is built for each delivered list. This is the only assignment of adapter,
        // which onActivityResult calls into.
        adapter = AdapterMinuta(models, this)
        findViewById<RecyclerView>(R.id.idRecyclerViewMinutas).adapter = adapter
        adapter.notifyDataSetChanged()
    }

    //override funcion para la foto de respuesta a informe de minuta
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code, result code and intent are ignored; the flag and the file's presence
        // on disk decide whether a photo was taken.
        if (TomaFotografia){
            if (File(Directorio_Galeria + NombreFoto).exists()) {
                adapter.updateFotografia()
                // The entry pairs the full path, for example Directorio_Galeria followed by the
                // photo name, with fotoFile, contentUri and the bare file name.
                galeryModelArrayList.add(
                    PojoGalery(
                        Directorio_Galeria + NombreFoto,
                        fotoFile,
                        contentUri,
                        0,
                        NombreFoto
                    )
                )
            }
            // Cleared even when the file is missing, so a capture that produced no file is not
            // checked again on a later result.
            TomaFotografia=false
        }
    }

    /**
     * Called by AdapterFotoMinutaLectura. Foto is passed to Glide unchanged, and the logo is shown
     * while loading and when loading fails.
     */
    override fun mostrarFoto(Foto: String) {
        Log.v("FOTO SHOW", Foto)
        val mDialogBuilder = AlertDialog.Builder(this)
        val customLayout: View =
            layoutInflater.inflate(com.veltetra.riesgoscrm.R.layout.item_foto, null)
        mDialogBuilder.setView(customLayout)
        val img = customLayout.findViewById<View>(R.id.idImageViewImagen) as ImageView
        Glide.with(context)
            .load(Foto)
            .placeholder(R.drawable.logo)
            .error(R.drawable.logo)
            .centerCrop() // scale to fill the ImageView and crop any extra
            .dontAnimate()
            .into(img)
        mDialogBuilder.create()
        mDialogBuilder.show()
    }

}
