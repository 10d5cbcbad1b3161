package com.veltetra.riesgoscrm.App.Data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.veltetra.riesgoscrm.App.Data.Dao.LoginDao;
import com.veltetra.riesgoscrm.App.Data.Dao.PuntosRondaDao;
import com.veltetra.riesgoscrm.App.Data.Dao.SedeDao;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base Room de la app: tablas login, puntos_ronda2 y sede. La implementacion es SeifRoomBD_Impl
 * (escrita a mano en la forma que genera Room 2.2, sin procesador de anotaciones).
 * Las consultas se permiten en el hilo principal porque las pantallas y servicios leen el usuario
 * en onCreate.
 */
public abstract class SeifRoomBD extends RoomDatabase {

    public static final String DATABASE_NAME = "seif_room_database";

    public abstract LoginDao loginDao();

    public abstract PuntosRondaDao puntosRondaDao();

    public abstract SedeDao sedeDao();

    private static volatile SeifRoomBD INSTANCE;
    private static final int NUMBER_OF_THREADS = 4;
    public static final ExecutorService databaseWriteExecutor =
            Executors.newFixedThreadPool(NUMBER_OF_THREADS);

    public static SeifRoomBD getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (SeifRoomBD.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            SeifRoomBD.class, DATABASE_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
