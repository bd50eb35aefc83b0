/*
 * Stores one PopmapDetails object per uid as a JSON file under the app's private files directory,
 * and reads it back with Gson. save serializes the object and overwrites
 * <filesDir>/<uid>/main.json, creating the uid folder first. get reads the same path and returns
 * null when the file is absent; if the contents fail to parse, it deletes the file and also
 * returns null. Both methods build the path through getDetailsFilePath, which is what keeps writes
 * and reads on the same file. getMock parses a JSON literal held in the class into the same model
 * and never touches disk.
 */
package io.belrenix.pop_app_android.storage.detailstorage

import android.content.Context

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import io.belrenix.pop_app_android.storage.detailstorage.storagemodel.PopmapDetails

import java.io.File
import java.nio.charset.Charset

import javax.inject.Inject

/**
 * Storage of serialized to json object PopmapDetails
 * in file storage
 */
class PopMapDetailsStorage @Inject constructor(val context: Context) {


    /**
     * Fixed file name used inside every uid folder, so each uid maps to at most one stored details
     * file.
     */
    private val PKG_JSON="main.json"
    /**
     * Read once, at construction, from Context.filesDir, the app-private internal storage
     * directory; every details path in this class is built under this root.
     */
    private val detailsRootPath: String = context.filesDir.absolutePath

    val anyFakeDetails = """{
  "header": {
    "description": "\u003cp\u003eTest Mira BLALALAL\u003c/p\u003e\r\n",
    "image": {
      "file": "https://cms.example/uploads/content_image/file/221829/optimized_efe61c9fce79dab6f4c356cad59a3260.jpg",
      "fileSize": 461968,
      "uid": "PM_010135"
    },
    "title": "Test Mira",
    "uid": "PM_010135"
  },
  "id": 10135,
  "isAutoplay": true,
  "languageId": 2,
  "levels": [
    {
      "id": 8513,
      "links": [],
      "location": {
        "bboxMaxLat": 44.654492,
        "bboxMaxLng": 38.45411,
        "bboxMinLat": 45.4395,
        "bboxMinLng": 39.609308,
        "country": {
          "code": "",
          "id": 37,
          "name": "Russia"
        },
        "id": 1069,
        "lat": 44.570480,
        "lng": 33.521719,
        "mapPackageCode": "",
        "mapSdk": "here",
        "name": "Krasnodar BLA",
        "title": "Krasnodar BLA",
        "type": "location"
      },
      "name": "Test Mira BLA",
      "originalAreaId": 8513,
      "pointCount": 2,
      "points": [
        {
          "bearing": 0.0,
          "contents": {
            "audios": [
              {
                "file": "https://cms.example/uploads/content_translation/file/660412/01d1d1a7feacecae68b84421955cfc5d",
                "fileSize": 2749376,
                "name": "audio for Colosseo (87)",
                "pos": 2,
                "title": "Colosseum BLA",
                "uid": "PM_010135"
              }
            ],
            "images": [
              {
                "file": "https://cms.example/uploads/content_image/file/162907/optimized_c57fe391fd2f0d74543fb9f6386ac574.jpg",
                "fileSize": 33542,
                "pos": 1,
                "uid": "PM_010135"
              }
            ],
            "texts": [
              {
                "descr": "\u003cp\u003eThe Flavian Amphitheater is located in the valley between the Palatine, Esquiline and Caelian hills. Its construction began in 72 AD under Vespasian and was completed during the rule of Domitian, using 100,000 cubic meters of travertine and 300 tonnes of iron. It was inaugurated by Emperor Titus in 80.\u003c/p\u003e\r\n\r\n\u003cp\u003eThe name Colosseum comes from the probable presence of an enormous statue of Nero in its vicinity, though traces have never been found. The largest arena of the ancient world has an elliptical shape and its largest diameter is 188 meters, while its 4 overlapping rings reach 50 meters in height. Up to 73,000 spectators could find a place on its sloping steps, conceived to allow optimum viewing from any point in the stands. Entry was free for all Roman citizens, but seats were divided according to social status and with separate sectors for men and women.\u003c/p\u003e\r\n\r\n\u003cp\u003eTo shield the crowd from the sun, architects had devised the Velarium, a clever covering system consisting of a huge linen sheet that was maneuvered by a system of ropes and winches by more than one hundred sailors from the imperial fleet to the rhythm of a drum.\u003c/p\u003e\r\n\r\n\u003cp\u003ePrior to the construction of the underground chambers, the Colosseum was even used to stage the reproduction of naval battles. Various kinds of shows were performed, including the Venaziones, or fights between exotic animals or between animals and men, the Silve, which consisted of spectacular scenic reproduction of forests, deserts, streams or all kinds of constructions populated with animals, and the most popular and famous fight between gladiators, called Munera.\u003c/p\u003e\r\n\r\n\u003cp\u003eThe gladiators entered the arena through an underground tunnel coming directly from the Ludus Magnus, the Gladiator\u0026#39;s Barracks, and after a trip around the arena floor, amidst the sound of trumpets and clamor of the crowd, they uttered the famous phrase in front of the emperor \u0026quot;Ave Caesar, morituri te salutant\u0026quot;, that is, \u0026ldquo;Hail Caesar, those who are about to die salute you.\u0026rdquo;\u003c/p\u003e\r\n\r\n\u003cp\u003eThe last spectacle took place under the emperor Theodoric in the year 523.\u003c/p\u003e\r\n\r\n\u003cp\u003eFor nearly a millennium, the Colosseum remained neglected until it was acquired by the Church under Pope Innocent IV. Much of the travertine and iron of its structure were extracted and used in the construction of the Basilica of St. Peter. Im 800 Benedict XIV consecrated the arena to the memory of Christian martyrs who supposedly had been slaughtered there for the delight of the crowd, although this has never been proven historically. The Christian tradition linked to the Colosseum is witnessed by the solemn Via Crucis which is held by the Pope every year on Good Friday.\u003c/p\u003e\r\n\r\n\u003cp\u003eIn the eighth century a monk known as Beda the Venerable pronounced this prophecy related to the monument that most identifies Rome at a symbolic level in the world: \u0026ldquo;While stands the Coliseum, Rome shall stand; When falls the Coliseum, Rome shall fall; And when Rome falls\u0026mdash;the world.\u0026rdquo;\u003c/p\u003e\r\n\r\n\u003cp\u003e\u003ca href\u003d\"https://www.youtube.com/watch?v\u003dflQLQLZpWtE\"\u003eTickets\u003c/a\u003e\u003c/p\u003e\r\n",
                "name": "text for Colosseo (87)",
                "pos": 3,
                "title": "Colosseum",
                "type": "text"
              }
            ],
            "videos": []
          },
          "coords": {
            "lat": 44.57048068754375,
            "lng": 33.521719789132476
          },
          "icon": {
            "brandable": true,
            "file": "https://cms.example/uploads/icon/file/67/84b76564ade94e0fc7836d4226545319.png",
            "fileSize": 5175,
            "id": 67,
            "name": "Default new UI - without numbers",
            "type": "icon",
            "uid": "PM_010135"
          },
          "id": 41780,
          "name": "Colosseo (87) (master)",
          "originalPointId": 8057,
          "poiType": "historical_building",
          "pos": 1,
          "radius": 100,
          "title": "Colosseum",
          "type": "point_outdoor",
          "uid": "PM_010135"
        },
        {
          "bearing": 0.0,
          "contents": {
            "audios": [
              {
                "file": "https://cms.example/uploads/content_translation/file/662125/0091fa2e0dc16911e3c824c05ef75a79",
                "fileSize": 1893584,
                "name": "audio for Piazza di Spagna bla (General)",
                "pos": 2,
                "title": "Piazza di Spagna bla",
                "uid": "PM_010135"
              }
            ],
            "images": [
              {
                "file": "https://cms.example/uploads/content_image/file/163207/optimized_8c8b52dea9769d3b6a85a570cab9db9f.jpg",
                "fileSize": 33455,
                "pos": 1,
                "uid": "PM_010135"
              }
            ],
            "texts": [
              {
                "descr": "\u003cp\u003ePiazza di Spagna, which is named after the embassy of Spain, is one of Rome\u0026#39;s most visited places. The magnificent staircase of Trinit\u0026agrave; dei Monti makes a fascinating backdrop, often used for important fashion shows, where many tourists rest, eat, take photos or simply stop to chat over a stroll in downtown Rome. The staircase was built in Baroque style by the architect Francesco de Santis on the occasion of the Jubilee of 1725 and with its terraces was conceived as a place of meeting and sociality. In the spring it is made more impressive by a large number of azaleas, which are arranged along the steps to set up the traditional infiorata.\u003c/p\u003e\r\n\r\n\u003cp\u003eAt its base we find the Barcaccia fountain built by the father of Gian Lorenzo Bernini, who himself took part in the project. It is reported that Pietro Bernini had taken inspiration for the construction of the fountain by a boat that had been transported to the center of the square during the devastating flood caused by the Tiber in 1598.\u003c/p\u003e\r\n\r\n\u003cp\u003eThe fact that it is below the street level responds to the need for a real correspondence with the subject portrayed, as the original boat was submerged for the most part, together with technical demands to encourage water to flow in a low pressure zone.\u003c/p\u003e\r\n\r\n\u003cp\u003eBeside the square we find the column on top of which was placed a bronze statue of the Virgin to celebrate the dogmatization of the Immaculate Conception by Pius IX. Its installation was carried out in 1856 by firefighters, who celebrate the anniversary every December 8th by placing a crown of flowers on top of it, reached by their very high ladders. From the square, heading towards the Tiber, is via Condotti, one of the most famous streets in the city center for the presence of luxury boutiques. Via del Babuino instead connects it directly to Piazza del Popolo and is known as the street of antiques; parallel to it runs Via Margutta, known for the studios and workshops of painters who display their paintings along the street.\u003c/p\u003e\r\n\r\n\u003cp\u003ePiazza di Spagna is also a reference point for Anglo-Saxon culture such as the English poet John Keats, whose home was transformed into a museum, and the presence of the historic Babington\u0026#39;s Tea Room, founded in 1893.\u003c/p\u003e\r\n",
                "name": "text for Piazza di Spagna bla (General)",
                "pos": 3,
                "title": "Piazza di Spagna",
                "type": "text"
              }
            ],
            "videos": []
          },
          "coords": {
            "lat": 44.489543, 
            "lng": 33.672131
          },
          "icon": {
            "brandable": true,
            "file": "https://cms.example/uploads/icon/file/67/84b76564ade94e0fc7836d4226545319.png",
            "fileSize": 5175,
            "id": 67,
            "name": "Default new UI - without numbers",
            "type": "icon",
            "uid": "PM_010135"
          },
          "id": 41879,
          "name": "Piazza di Spagna (General) (master)",
          "originalPointId": 8563,
          "poiType": "square",
          "pos": 2,
          "radius": 100,
          "title": "Piazza di Spagna",
          "type": "point_outdoor",
          "uid": "PM_010135"
        }
      ],
      "pos": 1,
      "routes": [],
      "title": "Test Mira",
      "type": "level_outdoor"
    }
  ],
  "mapSdk": "here",
  "name": "Test Mira BLA",
  "popMapTotalSize": {
    "audio": 4642960,
    "image": 66997,
    "map": 2000000
  },
  "popMapView": "map",
  "publicName": "Mira BLA",
  "type": "popmap",
  "uid": "PM_010135",
  "version": "20210618_174006",
  "walks": []
}"""


    /**
     * Writes the whole object using a new Gson instance on each call. Any existing file for the
     * same uid is replaced, not merged. Writing uses the platform default charset, the same one
     * get reads with, so a file written on a device reads back on that device with matching
     * decoding.
     */
    fun save(popMapDetails: PopmapDetails){
        // The object's own uid picks the folder. For example, uid PM_1 gives
        // <filesDir>/PM_1/main.json.
        val file = File(getDetailsFilePath(popMapDetails.uid))
        // writeText truncates and rewrites the whole file; it does not create the uid
        // subfolder, so that folder is created first when missing.
        file.parentFile?.mkdirs()
        // No exception is caught here, so an I/O failure from writeText reaches the caller and the
        // previous file may be left partly overwritten.
        file.writeText(Gson().toJson(popMapDetails),  Charset.defaultCharset())
    }

    /**
     * Returns the stored details for uid. It returns null when no file exists, or when the file's
     * text raises JsonSyntaxException while being parsed into PopmapDetails.
     */
    fun get(uid:String): PopmapDetails? {
        // Goes through getStorageFile, so the path matches the one save wrote via
        // getDetailsFilePath.
        val storageFile = getStorageFile(uid)

        // The existence check keeps readText from throwing FileNotFoundException for a uid that
        // was never saved.
        if(storageFile.exists()){

            try{
                // Only JsonSyntaxException is caught below. Other failures, such as a read error
                // from readText, propagate to the caller.
                return Gson().fromJson(storageFile.readText(Charset.defaultCharset()), PopmapDetails::class.java)
            }catch (e: JsonSyntaxException){
                // The unparsable file is removed, so every later get for this uid sees no file and
                // returns null until save writes a new one. The boolean result of delete is
                // ignored, so a failed delete goes unnoticed and the same parse error repeats on
                // the next call.
                storageFile.delete()
            }
        }
        // Reached when the file was missing, or after a parse failure led to its deletion.
        return null
    }
    /**
     * Parses anyFakeDetails on every call, so each call returns a new PopmapDetails instance.
     * Nothing is read from or written to the details directory.
     */
    fun getMock(): PopmapDetails? {
        // A new Gson instance is created per call, matching save and get; no Gson configuration is
        // shared across the class.
        return Gson().fromJson(anyFakeDetails, PopmapDetails::class.java)

    }

    /**
     * Single source of the per-uid path, used by save directly and by get through getStorageFile.
     * Changing the layout here moves both reads and writes together. Files already saved under the
     * old layout are then no longer found by get.
     */
    private fun getDetailsFilePath(uid: String): String {
        // Joins the root, the uid and the fixed file name with the platform separator. For
        // example, root /r and uid PM_1 give /r/PM_1/main.json.
        return "$detailsRootPath${File.separator}$uid${File.separator}$PKG_JSON"
    }

    /**
     * Returns a File handle for the uid's path without checking whether the file exists. get uses
     * this same handle for its existence check, its read and its delete.
     */
    fun getStorageFile(uid: String): File
        = File(getDetailsFilePath(uid))

}
