/*
 * Connects each of the 24 model classes listed in MODEL_CLASSES to its RealmProxy class, so that
 * Realm's class-agnostic operations reach the right per-class static code. Those operations are
 * schema description, column info, object creation, copy, insert, JSON import and detached copies.
 * Most methods compare the incoming Class, or a name string, against the model classes one by one
 * and throw the exception from getMissingProxyClassException when nothing matches, while
 * hasPrimaryKeyImpl answers false instead. Objects that are proxies are mapped back to their model
 * class through getSuperclass, because each proxy extends the model class it stands for. The only
 * field is the read-only MODEL_CLASSES set. newInstance fills and then clears the object context
 * from BaseRealm around each proxy construction.
 */
package io.realm;

import java.util.Iterator;

// io.belrenix.pop_app_android.storage.database.model.UserPoi
// io.belrenix.pop_app_android.storage.database.model.TourDocument
// io.belrenix.pop_app_android.storage.database.model.StarPointAdvert
// io.belrenix.pop_app_android.storage.database.model.StarPoint
// io.belrenix.pop_app_android.storage.database.model.RealmKeyStringEntry
// io.belrenix.pop_app_android.storage.database.model.RealmKeyMarketPlaceEntry
// io.belrenix.pop_app_android.storage.database.model.RealmKeyAdvertisementEntry
// io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace
// io.belrenix.pop_app_android.storage.database.model.PopMapLocation
// io.belrenix.pop_app_android.storage.database.model.PopMap
// io.belrenix.pop_app_android.storage.database.model.Package
// io.belrenix.pop_app_android.storage.database.model.Marketplace
// io.belrenix.pop_app_android.storage.database.model.MarketPlaceUser
// io.belrenix.pop_app_android.storage.database.model.Location
// io.belrenix.pop_app_android.storage.database.model.InternalMarketPlace
// io.belrenix.pop_app_android.storage.database.model.Home
// io.belrenix.pop_app_android.storage.database.model.ChosenPackage
// io.belrenix.pop_app_android.storage.database.model.Category
// io.belrenix.pop_app_android.storage.database.model.BrandingData
// io.belrenix.pop_app_android.storage.database.model.Advertisement
// io.belrenix.pop_app_android.storage.database.model.AdvertSpot
// io.belrenix.pop_app_android.storage.database.model.Advert
// io.belrenix.pop_app_android.storage.database.model.AccountLoginName
// io.belrenix.pop_app_android.storage.database.model.Account
@io.realm.annotations.RealmModule
class DefaultRealmModuleMediator extends io.realm.internal.RealmProxyMediator {

    /**
     * Holds the full set of model classes this mediator serves, and getModelClasses hands out this
     * one instance. Every branch chain below must cover the same 24 classes, or a class present
     * here would reach the missing-proxy exception. Because the set is wrapped as unmodifiable, a
     * caller's add or remove throws UnsupportedOperationException rather than changing what the
     * mediator reports.
     */
    private static final java.util.Set<Class<? extends io.realm.RealmModel>> MODEL_CLASSES;
    static {
        // An initial capacity of 24 makes HashSet round its table up to 32 buckets. With the
        // default 0.75 load factor, the resize threshold is 32 × 0.75 = 24, so all 24 adds below
        // fit without a rehash. Adding a 25th class would cost one resize, which changes nothing
        // but speed.
        java.util.Set<Class<? extends io.realm.RealmModel>> modelClasses = new java.util.HashSet<Class<? extends io.realm.RealmModel>>(24);
        // The order of these adds has no effect on lookups. A HashSet keeps no insertion order, so
        // callers iterating getModelClasses see whatever order the hashing gives, not this
        // listing.
        modelClasses.add(io.belrenix.pop_app_android.storage.database.model.UserPoi.class);
        modelClasses.add(io.belrenix.pop_app_android.storage.database.model.TourDocument.class);
        modelClasses.add(io.belrenix.pop_app_android.storage.database.model.StarPointAdvert.class);
        modelClasses.add(io.belrenix.pop_app_android.storage.database.model.StarPoint.class);
        modelClasses.add(io.belrenix.pop_app_android.storage.database.model.RealmKeyStringEntry.class);
        modelClasses.add(io.belrenix.pop_app_android.storage.database.model.RealmKeyMarketPlaceEntry.class);
        modelClasses.add(io.belrenix.pop_app_android.storage.database.model.RealmKeyAdvertisementEntry.class);
        modelClasses.add(io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace.class);
        modelClasses.add(io.belrenix.pop_app_android.storage.database.model.PopMapLocation.class);
        modelClasses.add(io.belrenix.pop_app_android.storage.database.model.PopMap.class);
        modelClasses.add(io.belrenix.pop_app_android.storage.database.model.Package.class);
        modelClasses.add(io.belrenix.pop_app_android.storage.database.model.Marketplace.class);
        modelClasses.add(io.belrenix.pop_app_android.storage.database.model.MarketPlaceUser.class);
        modelClasses.add(io.belrenix.pop_app_android.storage.database.model.Location.class);
        modelClasses.add(io.belrenix.pop_app_android.storage.database.model.InternalMarketPlace.class);
        modelClasses.add(io.belrenix.pop_app_android.storage.database.model.Home.class);
        modelClasses.add(io.belrenix.pop_app_android.storage.database.model.ChosenPackage.class);
        modelClasses.add(io.belrenix.pop_app_android.storage.database.model.Category.class);
        modelClasses.add(io.belrenix.pop_app_android.storage.database.model.BrandingData.class);
        modelClasses.add(io.belrenix.pop_app_android.storage.database.model.Advertisement.class);
        modelClasses.add(io.belrenix.pop_app_android.storage.database.model.AdvertSpot.class);
        modelClasses.add(io.belrenix.pop_app_android.storage.database.model.Advert.class);
        modelClasses.add(io.belrenix.pop_app_android.storage.database.model.AccountLoginName.class);
        // Account is the 24th and last class added, so the set's size now equals the capacity hint
        // passed above.
        modelClasses.add(io.belrenix.pop_app_android.storage.database.model.Account.class);
        // After the static block ends, the local set can only be reached through this read-only
        // view, so its contents stay fixed for as long as the class is loaded.
        MODEL_CLASSES = java.util.Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a fresh map on each call, from every model class to the schema description its proxy
     * returns from getExpectedObjectSchemaInfo. Because a new HashMap is allocated each time, a
     * caller may modify the returned map without affecting later calls or other callers.
     */
    @Override
    public java.util.Map<Class<? extends io.realm.RealmModel>, io.realm.internal.OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {

        // Sized like MODEL_CLASSES. The 24 puts below stay within the 24-entry threshold of a
        // 32-bucket table, so building the map never rehashes.
        final java.util.HashMap<Class<? extends io.realm.RealmModel>, io.realm.internal.OsObjectSchemaInfo> infoMap = new java.util.HashMap<Class<? extends io.realm.RealmModel>, io.realm.internal.OsObjectSchemaInfo>(24);
        // io.belrenix.pop_app_android.storage.database.model.UserPoi
        infoMap.put(io.belrenix.pop_app_android.storage.database.model.UserPoi.class, io.realm.io_belrenix_pop_app_android_storage_database_model_UserPoiRealmProxy.getExpectedObjectSchemaInfo());
        // io.belrenix.pop_app_android.storage.database.model.TourDocument
        infoMap.put(io.belrenix.pop_app_android.storage.database.model.TourDocument.class, io.realm.io_belrenix_pop_app_android_storage_database_model_TourDocumentRealmProxy.getExpectedObjectSchemaInfo());
        // io.belrenix.pop_app_android.storage.database.model.StarPointAdvert
        infoMap.put(io.belrenix.pop_app_android.storage.database.model.StarPointAdvert.class, io.realm.io_belrenix_pop_app_android_storage_database_model_StarPointAdvertRealmProxy.getExpectedObjectSchemaInfo());
        // io.belrenix.pop_app_android.storage.database.model.StarPoint
        infoMap.put(io.belrenix.pop_app_android.storage.database.model.StarPoint.class, io.realm.io_belrenix_pop_app_android_storage_database_model_StarPointRealmProxy.getExpectedObjectSchemaInfo());
        // io.belrenix.pop_app_android.storage.database.model.RealmKeyStringEntry
        infoMap.put(io.belrenix.pop_app_android.storage.database.model.RealmKeyStringEntry.class, io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyStringEntryRealmProxy.getExpectedObjectSchemaInfo());
        // io.belrenix.pop_app_android.storage.database.model.RealmKeyMarketPlaceEntry
        infoMap.put(io.belrenix.pop_app_android.storage.database.model.RealmKeyMarketPlaceEntry.class, io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyMarketPlaceEntryRealmProxy.getExpectedObjectSchemaInfo());
        // io.belrenix.pop_app_android.storage.database.model.RealmKeyAdvertisementEntry
        infoMap.put(io.belrenix.pop_app_android.storage.database.model.RealmKeyAdvertisementEntry.class, io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyAdvertisementEntryRealmProxy.getExpectedObjectSchemaInfo());
        // io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace
        infoMap.put(io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace.class, io.realm.io_belrenix_pop_app_android_storage_database_model_PopmapMarketPlaceRealmProxy.getExpectedObjectSchemaInfo());
        // io.belrenix.pop_app_android.storage.database.model.PopMapLocation
        infoMap.put(io.belrenix.pop_app_android.storage.database.model.PopMapLocation.class, io.realm.io_belrenix_pop_app_android_storage_database_model_PopMapLocationRealmProxy.getExpectedObjectSchemaInfo());
        // io.belrenix.pop_app_android.storage.database.model.PopMap
        infoMap.put(io.belrenix.pop_app_android.storage.database.model.PopMap.class, io.realm.io_belrenix_pop_app_android_storage_database_model_PopMapRealmProxy.getExpectedObjectSchemaInfo());
        // io.belrenix.pop_app_android.storage.database.model.Package
        infoMap.put(io.belrenix.pop_app_android.storage.database.model.Package.class, io.realm.io_belrenix_pop_app_android_storage_database_model_PackageRealmProxy.getExpectedObjectSchemaInfo());
        // io.belrenix.pop_app_android.storage.database.model.Marketplace
        infoMap.put(io.belrenix.pop_app_android.storage.database.model.Marketplace.class, io.realm.io_belrenix_pop_app_android_storage_database_model_MarketplaceRealmProxy.getExpectedObjectSchemaInfo());
        // io.belrenix.pop_app_android.storage.database.model.MarketPlaceUser
        infoMap.put(io.belrenix.pop_app_android.storage.database.model.MarketPlaceUser.class, io.realm.io_belrenix_pop_app_android_storage_database_model_MarketPlaceUserRealmProxy.getExpectedObjectSchemaInfo());
        // io.belrenix.pop_app_android.storage.database.model.Location
        infoMap.put(io.belrenix.pop_app_android.storage.database.model.Location.class, io.realm.io_belrenix_pop_app_android_storage_database_model_LocationRealmProxy.getExpectedObjectSchemaInfo());
        // io.belrenix.pop_app_android.storage.database.model.InternalMarketPlace
        infoMap.put(io.belrenix.pop_app_android.storage.database.model.InternalMarketPlace.class, io.realm.io_belrenix_pop_app_android_storage_database_model_InternalMarketPlaceRealmProxy.getExpectedObjectSchemaInfo());
        // io.belrenix.pop_app_android.storage.database.model.Home
        infoMap.put(io.belrenix.pop_app_android.storage.database.model.Home.class, io.realm.io_belrenix_pop_app_android_storage_database_model_HomeRealmProxy.getExpectedObjectSchemaInfo());
        // io.belrenix.pop_app_android.storage.database.model.ChosenPackage
        infoMap.put(io.belrenix.pop_app_android.storage.database.model.ChosenPackage.class, io.realm.io_belrenix_pop_app_android_storage_database_model_ChosenPackageRealmProxy.getExpectedObjectSchemaInfo());
        // io.belrenix.pop_app_android.storage.database.model.Category
        infoMap.put(io.belrenix.pop_app_android.storage.database.model.Category.class, io.realm.io_belrenix_pop_app_android_storage_database_model_CategoryRealmProxy.getExpectedObjectSchemaInfo());
        // io.belrenix.pop_app_android.storage.database.model.BrandingData
        infoMap.put(io.belrenix.pop_app_android.storage.database.model.BrandingData.class, io.realm.io_belrenix_pop_app_android_storage_database_model_BrandingDataRealmProxy.getExpectedObjectSchemaInfo());
        // io.belrenix.pop_app_android.storage.database.model.Advertisement
        infoMap.put(io.belrenix.pop_app_android.storage.database.model.Advertisement.class, io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertisementRealmProxy.getExpectedObjectSchemaInfo());
        // io.belrenix.pop_app_android.storage.database.model.AdvertSpot
        infoMap.put(io.belrenix.pop_app_android.storage.database.model.AdvertSpot.class, io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertSpotRealmProxy.getExpectedObjectSchemaInfo());
        // io.belrenix.pop_app_android.storage.database.model.Advert
        infoMap.put(io.belrenix.pop_app_android.storage.database.model.Advert.class, io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertRealmProxy.getExpectedObjectSchemaInfo());
        // io.belrenix.pop_app_android.storage.database.model.AccountLoginName
        infoMap.put(io.belrenix.pop_app_android.storage.database.model.AccountLoginName.class, io.realm.io_belrenix_pop_app_android_storage_database_model_AccountLoginNameRealmProxy.getExpectedObjectSchemaInfo());
        // io.belrenix.pop_app_android.storage.database.model.Account
        infoMap.put(io.belrenix.pop_app_android.storage.database.model.Account.class, io.realm.io_belrenix_pop_app_android_storage_database_model_AccountRealmProxy.getExpectedObjectSchemaInfo());
        // The key set of this map should match MODEL_CLASSES exactly. A class added to one but not
        // the other would leave the expected schema and the dispatch methods disagreeing about
        // which classes exist.
        return infoMap;
    }

    /**
     * Returns the per-class column-index holder that the matching proxy builds from the given
     * OsSchemaInfo. Matching uses Class.equals, so only the exact model class is accepted. Passing
     * a proxy class, or a subclass of a model class, falls past every branch to the missing-proxy
     * exception.
     */
    @Override
    public io.realm.internal.ColumnInfo createColumnInfo(Class<? extends io.realm.RealmModel> clazz, io.realm.internal.OsSchemaInfo schemaInfo) {
        // Runs before any comparison, so a class the base mediator refuses fails there with its
        // own exception instead of reaching the end of the chain.
        checkClass(clazz);

        // The order of these 24 tests does not change any result, because each is an exact
        // equality. It only changes how many comparisons run: Account, listed last, costs 24
        // equals calls before its proxy is reached.
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.UserPoi.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_UserPoiRealmProxy.createColumnInfo(schemaInfo);
        }
        // Every model class gets a branch here whether or not hasPrimaryKeyImpl reports a key for
        // it. TourDocument, for example, reports none but still needs column info from its own
        // proxy.
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.TourDocument.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_TourDocumentRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.StarPointAdvert.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_StarPointAdvertRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.StarPoint.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_StarPointRealmProxy.createColumnInfo(schemaInfo);
        }
        // RealmKeyStringEntry, RealmKeyMarketPlaceEntry and RealmKeyAdvertisementEntry are three
        // separate model classes with three separate proxies. Each needs its own branch here and
        // in every chain below, despite the shared naming pattern.
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyStringEntry.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyStringEntryRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyMarketPlaceEntry.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyMarketPlaceEntryRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyAdvertisementEntry.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyAdvertisementEntryRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_PopmapMarketPlaceRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopMapLocation.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_PopMapLocationRealmProxy.createColumnInfo(schemaInfo);
        }
        // PopMap is tested after PopmapMarketPlace and PopMapLocation. Class.equals never matches
        // by name prefix, so this order cannot make PopMap shadow those two or be shadowed by
        // them.
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopMap.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_PopMapRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Package.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_PackageRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Marketplace.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_MarketplaceRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.MarketPlaceUser.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_MarketPlaceUserRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Location.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_LocationRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.InternalMarketPlace.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_InternalMarketPlaceRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Home.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_HomeRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.ChosenPackage.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_ChosenPackageRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Category.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_CategoryRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.BrandingData.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_BrandingDataRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Advertisement.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertisementRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.AdvertSpot.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertSpotRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Advert.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.AccountLoginName.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_AccountLoginNameRealmProxy.createColumnInfo(schemaInfo);
        }
        // Account is the last class tested. A class added to MODEL_CLASSES needs a branch in this
        // chain too, placed anywhere before the throw.
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Account.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_AccountRealmProxy.createColumnInfo(schemaInfo);
        }
        // Reached only for a class that passed checkClass but equals none of the 24 model classes.
        // The method throws here rather than returning null, so callers never receive an empty
        // column info.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Maps a model class to the short name string that getClazzImpl accepts back, so the two
     * methods form a round trip. getSimpleClassNameImpl(Home.class) gives "Home", and
     * getClazzImpl("Home") gives Home.class. The strings carry no package prefix.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends io.realm.RealmModel> clazz) {
        // The base mediator checks the class before the chain, so a class it refuses fails before
        // any name string is chosen.
        checkClass(clazz);

        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.UserPoi.class)) {
            return "UserPoi";
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.TourDocument.class)) {
            return "TourDocument";
        }
        // "StarPointAdvert" and "StarPoint" share a prefix but are distinct strings. The test is
        // on the Class object, so StarPoint.class can never receive the longer name.
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.StarPointAdvert.class)) {
            return "StarPointAdvert";
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.StarPoint.class)) {
            return "StarPoint";
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyStringEntry.class)) {
            return "RealmKeyStringEntry";
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyMarketPlaceEntry.class)) {
            return "RealmKeyMarketPlaceEntry";
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyAdvertisementEntry.class)) {
            return "RealmKeyAdvertisementEntry";
        }
        // This string spells "Popmap" with a lower-case m, while PopMapLocation and PopMap below
        // use "PopMap". getClazzImpl compares case-sensitively, so each exact spelling must be
        // kept the same in both methods.
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace.class)) {
            return "PopmapMarketPlace";
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopMapLocation.class)) {
            return "PopMapLocation";
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopMap.class)) {
            return "PopMap";
        }
        // "Package" is also the simple name of java.lang.Package. This branch is reached only by
        // equality with the model class, though, so the platform class never gets this name here.
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Package.class)) {
            return "Package";
        }
        // "Marketplace" uses a lower-case p, whereas MarketPlaceUser and InternalMarketPlace use
        // "MarketPlace". getClazzImpl needs the same casing to find the class again.
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Marketplace.class)) {
            return "Marketplace";
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.MarketPlaceUser.class)) {
            return "MarketPlaceUser";
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Location.class)) {
            return "Location";
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.InternalMarketPlace.class)) {
            return "InternalMarketPlace";
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Home.class)) {
            return "Home";
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.ChosenPackage.class)) {
            return "ChosenPackage";
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Category.class)) {
            return "Category";
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.BrandingData.class)) {
            return "BrandingData";
        }
        // Advertisement, AdvertSpot and Advert are three classes with three separate names. Each
        // string here must equal the one tested in getClazzImpl, or the round trip breaks for that
        // class.
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Advertisement.class)) {
            return "Advertisement";
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.AdvertSpot.class)) {
            return "AdvertSpot";
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Advert.class)) {
            return "Advert";
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.AccountLoginName.class)) {
            return "AccountLoginName";
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Account.class)) {
            return "Account";
        }
        // Any class that passed checkClass yet matches none of the 24 ends here. No fallback name
        // is built from the class itself.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Reverse of getSimpleClassNameImpl: turns a short name back into its model Class. Matching
     * uses String.equals, so it is exact and case-sensitive. "home", "Home " with a trailing
     * space, or a fully qualified name all fall through to the missing-proxy exception.
     */
    @Override
    public Class<? extends io.realm.RealmModel> getClazzImpl(String className) {
        // checkClassName runs first, so a name it refuses never reaches the equals calls below.
        checkClassName(className);

        if (className.equals("UserPoi")) {
            return io.belrenix.pop_app_android.storage.database.model.UserPoi.class;
        }
        if (className.equals("TourDocument")) {
            return io.belrenix.pop_app_android.storage.database.model.TourDocument.class;
        }
        if (className.equals("StarPointAdvert")) {
            return io.belrenix.pop_app_android.storage.database.model.StarPointAdvert.class;
        }
        // Testing "StarPoint" after "StarPointAdvert" is harmless. equals requires the whole
        // string to match, so "StarPointAdvert" can never land in this branch and "StarPoint"
        // never lands in the one above.
        if (className.equals("StarPoint")) {
            return io.belrenix.pop_app_android.storage.database.model.StarPoint.class;
        }
        if (className.equals("RealmKeyStringEntry")) {
            return io.belrenix.pop_app_android.storage.database.model.RealmKeyStringEntry.class;
        }
        if (className.equals("RealmKeyMarketPlaceEntry")) {
            return io.belrenix.pop_app_android.storage.database.model.RealmKeyMarketPlaceEntry.class;
        }
        if (className.equals("RealmKeyAdvertisementEntry")) {
            return io.belrenix.pop_app_android.storage.database.model.RealmKeyAdvertisementEntry.class;
        }
        // Only the exact spelling "PopmapMarketPlace" resolves here. "PopMapMarketPlace" with a
        // capital M matches no branch and throws.
        if (className.equals("PopmapMarketPlace")) {
            return io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace.class;
        }
        if (className.equals("PopMapLocation")) {
            return io.belrenix.pop_app_android.storage.database.model.PopMapLocation.class;
        }
        if (className.equals("PopMap")) {
            return io.belrenix.pop_app_android.storage.database.model.PopMap.class;
        }
        // "Package" resolves to the model class named Package, never to java.lang.Package, because
        // the returned value is the literal model class.
        if (className.equals("Package")) {
            return io.belrenix.pop_app_android.storage.database.model.Package.class;
        }
        // "Marketplace" resolves to Marketplace. "MarketPlace", with a capital P, matches neither
        // this test nor the MarketPlaceUser test and throws.
        if (className.equals("Marketplace")) {
            return io.belrenix.pop_app_android.storage.database.model.Marketplace.class;
        }
        if (className.equals("MarketPlaceUser")) {
            return io.belrenix.pop_app_android.storage.database.model.MarketPlaceUser.class;
        }
        if (className.equals("Location")) {
            return io.belrenix.pop_app_android.storage.database.model.Location.class;
        }
        if (className.equals("InternalMarketPlace")) {
            return io.belrenix.pop_app_android.storage.database.model.InternalMarketPlace.class;
        }
        if (className.equals("Home")) {
            return io.belrenix.pop_app_android.storage.database.model.Home.class;
        }
        if (className.equals("ChosenPackage")) {
            return io.belrenix.pop_app_android.storage.database.model.ChosenPackage.class;
        }
        if (className.equals("Category")) {
            return io.belrenix.pop_app_android.storage.database.model.Category.class;
        }
        if (className.equals("BrandingData")) {
            return io.belrenix.pop_app_android.storage.database.model.BrandingData.class;
        }
        if (className.equals("Advertisement")) {
            return io.belrenix.pop_app_android.storage.database.model.Advertisement.class;
        }
        if (className.equals("AdvertSpot")) {
            return io.belrenix.pop_app_android.storage.database.model.AdvertSpot.class;
        }
        // "Advert" must be the whole string. "Adverts" matches nothing, and "AdvertSpot" is caught
        // by the branch just above.
        if (className.equals("Advert")) {
            return io.belrenix.pop_app_android.storage.database.model.Advert.class;
        }
        if (className.equals("AccountLoginName")) {
            return io.belrenix.pop_app_android.storage.database.model.AccountLoginName.class;
        }
        if (className.equals("Account")) {
            return io.belrenix.pop_app_android.storage.database.model.Account.class;
        }
        // This overload of getMissingProxyClassException receives the unmatched name string
        // itself, because no Class exists for it.
        throw getMissingProxyClassException(className);
    }

    /**
     * Reports whether a class has a primary key: true for 11 of the 24 model classes and false for
     * the other 13. The false ones are TourDocument, the three RealmKey*Entry classes, Package,
     * Marketplace, Location, InternalMarketPlace, Home, Category, BrandingData, Advertisement and
     * Advert. Unlike the other dispatchers, it skips checkClass and never throws, so an unknown
     * class simply gets false.
     */
    @Override
    public boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
        // Uses isAssignableFrom instead of equals, so a subclass of a listed class also counts. A
        // UserPoi proxy, which extends UserPoi, is answered true here just as UserPoi.class is,
        // whereas createColumnInfo would reject the proxy class.
        if (io.belrenix.pop_app_android.storage.database.model.UserPoi.class.isAssignableFrom(clazz)) {
            return true;
        } else if (io.belrenix.pop_app_android.storage.database.model.StarPointAdvert.class.isAssignableFrom(clazz)) {
            return true;
        } else if (io.belrenix.pop_app_android.storage.database.model.StarPoint.class.isAssignableFrom(clazz)) {
            return true;
        } else if (io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace.class.isAssignableFrom(clazz)) {
            return true;
        } else if (io.belrenix.pop_app_android.storage.database.model.PopMapLocation.class.isAssignableFrom(clazz)) {
            return true;
        } else if (io.belrenix.pop_app_android.storage.database.model.PopMap.class.isAssignableFrom(clazz)) {
            return true;
        } else if (io.belrenix.pop_app_android.storage.database.model.MarketPlaceUser.class.isAssignableFrom(clazz)) {
            return true;
        } else if (io.belrenix.pop_app_android.storage.database.model.ChosenPackage.class.isAssignableFrom(clazz)) {
            return true;
        } else if (io.belrenix.pop_app_android.storage.database.model.AdvertSpot.class.isAssignableFrom(clazz)) {
            return true;
        } else if (io.belrenix.pop_app_android.storage.database.model.AccountLoginName.class.isAssignableFrom(clazz)) {
            return true;
        } else if (io.belrenix.pop_app_android.storage.database.model.Account.class.isAssignableFrom(clazz)) {
            return true;
        } else {
            // Reached for the 13 unlisted model classes and for any class outside this module. A
            // model that gains a primary key needs a branch here as well, or this method keeps
            // reporting it as keyless.
            return false;
        }
    }

    /**
     * Creates the proxy object that wraps an existing row. The proxy constructors take no
     * arguments, so the realm, row, column info, default-value flag and excluded field names are
     * placed in the object context before construction. The context is cleared in finally whatever
     * happens, and only exact model classes are accepted.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends io.realm.RealmModel> E newInstance(Class<E> clazz, Object baseRealm, io.realm.internal.Row row, io.realm.internal.ColumnInfo columnInfo, boolean acceptDefaultValue, java.util.List<String> excludeFields) {
        // The context comes from BaseRealm's shared objectContext holder rather than being created
        // here. It must be emptied again before returning, or the next object built through it
        // would see this call's row and realm.
        final io.realm.BaseRealm.RealmObjectContext objectContext = io.realm.BaseRealm.objectContext.get();
        try {
            // baseRealm arrives as Object and is cast here, so a value that is not a BaseRealm
            // throws ClassCastException inside the try, and the finally still runs.
            // acceptDefaultValue and excludeFields are stored unchanged.
            objectContext.set((io.realm.BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // Placed after set and inside the try, so that a rejection from checkClass still
            // passes through the clear in finally.
            checkClass(clazz);

            // Each branch constructs a fresh proxy and narrows it with clazz.cast. The cast
            // succeeds because the proxy extends its model class, and it yields the generic type E
            // without an unchecked cast.
            if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.UserPoi.class)) {
                return clazz.cast(new io.realm.io_belrenix_pop_app_android_storage_database_model_UserPoiRealmProxy());
            }
            if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.TourDocument.class)) {
                return clazz.cast(new io.realm.io_belrenix_pop_app_android_storage_database_model_TourDocumentRealmProxy());
            }
            if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.StarPointAdvert.class)) {
                return clazz.cast(new io.realm.io_belrenix_pop_app_android_storage_database_model_StarPointAdvertRealmProxy());
            }
            if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.StarPoint.class)) {
                return clazz.cast(new io.realm.io_belrenix_pop_app_android_storage_database_model_StarPointRealmProxy());
            }
            if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyStringEntry.class)) {
                return clazz.cast(new io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyStringEntryRealmProxy());
            }
            if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyMarketPlaceEntry.class)) {
                return clazz.cast(new io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyMarketPlaceEntryRealmProxy());
            }
            if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyAdvertisementEntry.class)) {
                return clazz.cast(new io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyAdvertisementEntryRealmProxy());
            }
            if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace.class)) {
                return clazz.cast(new io.realm.io_belrenix_pop_app_android_storage_database_model_PopmapMarketPlaceRealmProxy());
            }
            if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopMapLocation.class)) {
                return clazz.cast(new io.realm.io_belrenix_pop_app_android_storage_database_model_PopMapLocationRealmProxy());
            }
            if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopMap.class)) {
                return clazz.cast(new io.realm.io_belrenix_pop_app_android_storage_database_model_PopMapRealmProxy());
            }
            // Package's proxy is created the same way. Only the requested class is compared here;
            // nothing in this method checks which table the supplied row belongs to.
            if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Package.class)) {
                return clazz.cast(new io.realm.io_belrenix_pop_app_android_storage_database_model_PackageRealmProxy());
            }
            if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Marketplace.class)) {
                return clazz.cast(new io.realm.io_belrenix_pop_app_android_storage_database_model_MarketplaceRealmProxy());
            }
            if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.MarketPlaceUser.class)) {
                return clazz.cast(new io.realm.io_belrenix_pop_app_android_storage_database_model_MarketPlaceUserRealmProxy());
            }
            if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Location.class)) {
                return clazz.cast(new io.realm.io_belrenix_pop_app_android_storage_database_model_LocationRealmProxy());
            }
            if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.InternalMarketPlace.class)) {
                return clazz.cast(new io.realm.io_belrenix_pop_app_android_storage_database_model_InternalMarketPlaceRealmProxy());
            }
            if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Home.class)) {
                return clazz.cast(new io.realm.io_belrenix_pop_app_android_storage_database_model_HomeRealmProxy());
            }
            if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.ChosenPackage.class)) {
                return clazz.cast(new io.realm.io_belrenix_pop_app_android_storage_database_model_ChosenPackageRealmProxy());
            }
            if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Category.class)) {
                return clazz.cast(new io.realm.io_belrenix_pop_app_android_storage_database_model_CategoryRealmProxy());
            }
            if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.BrandingData.class)) {
                return clazz.cast(new io.realm.io_belrenix_pop_app_android_storage_database_model_BrandingDataRealmProxy());
            }
            if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Advertisement.class)) {
                return clazz.cast(new io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertisementRealmProxy());
            }
            if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.AdvertSpot.class)) {
                return clazz.cast(new io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertSpotRealmProxy());
            }
            if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Advert.class)) {
                return clazz.cast(new io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertRealmProxy());
            }
            if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.AccountLoginName.class)) {
                return clazz.cast(new io.realm.io_belrenix_pop_app_android_storage_database_model_AccountLoginNameRealmProxy());
            }
            // Account, last in the chain, is reached only after 23 failed equals tests. That
            // linear cost applies to every newInstance call for classes near the end.
            if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Account.class)) {
                return clazz.cast(new io.realm.io_belrenix_pop_app_android_storage_database_model_AccountRealmProxy());
            }
            // Thrown inside the try, so the finally below still clears the context before the
            // exception leaves.
            throw getMissingProxyClassException(clazz);
        } finally {
            // Runs on every exit path: normal return, checkClass failure, a bad cast or the
            // missing-proxy throw. Without it, this call's realm and row would remain in the
            // shared context.
            objectContext.clear();
        }
    }

    /**
     * Returns the one unmodifiable set built in the static block. No copy is made, so repeated
     * calls return the identical instance.
     */
    @Override
    public java.util.Set<Class<? extends io.realm.RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Copies an object into the realm, or updates the existing one when update is true, by calling
     * the matching proxy's static copyOrUpdate. It passes that class's column info, looked up from
     * the realm's schema. The cache and flags are passed through unchanged; this method reads
     * neither.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends io.realm.RealmModel> E copyOrUpdate(io.realm.Realm realm, E obj, boolean update, java.util.Map<RealmModel, io.realm.internal.RealmObjectProxy> cache, java.util.Set<ImportFlag> flags) {
        // Managed objects are proxies whose superclass is the model class, while unmanaged ones
        // are plain model instances. A managed Home has a proxy runtime class, so getSuperclass
        // gives Home.class, and an unmanaged new Home() gives Home.class directly. An unmanaged
        // instance of a subclass of Home resolves to that subclass and falls through to the
        // exception.
        Class<E> clazz = (Class<E>) ((obj instanceof io.realm.internal.RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // No checkClass call precedes this chain. The class is derived from obj itself, so an
        // unknown class is caught only by the final throw.
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.UserPoi.class)) {
            // The column info is fetched from realm.getSchema() on every call and cast to the
            // UserPoi-specific ColumnInfo subclass. A schema returning another ColumnInfo type for
            // UserPoi would fail here with ClassCastException.
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_UserPoiRealmProxy.copyOrUpdate(realm, (io.realm.io_belrenix_pop_app_android_storage_database_model_UserPoiRealmProxy.UserPoiColumnInfo) realm.getSchema().getColumnInfo(io.belrenix.pop_app_android.storage.database.model.UserPoi.class), (io.belrenix.pop_app_android.storage.database.model.UserPoi) obj, update, cache, flags));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.TourDocument.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_TourDocumentRealmProxy.copyOrUpdate(realm, (io.realm.io_belrenix_pop_app_android_storage_database_model_TourDocumentRealmProxy.TourDocumentColumnInfo) realm.getSchema().getColumnInfo(io.belrenix.pop_app_android.storage.database.model.TourDocument.class), (io.belrenix.pop_app_android.storage.database.model.TourDocument) obj, update, cache, flags));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.StarPointAdvert.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_StarPointAdvertRealmProxy.copyOrUpdate(realm, (io.realm.io_belrenix_pop_app_android_storage_database_model_StarPointAdvertRealmProxy.StarPointAdvertColumnInfo) realm.getSchema().getColumnInfo(io.belrenix.pop_app_android.storage.database.model.StarPointAdvert.class), (io.belrenix.pop_app_android.storage.database.model.StarPointAdvert) obj, update, cache, flags));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.StarPoint.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_StarPointRealmProxy.copyOrUpdate(realm, (io.realm.io_belrenix_pop_app_android_storage_database_model_StarPointRealmProxy.StarPointColumnInfo) realm.getSchema().getColumnInfo(io.belrenix.pop_app_android.storage.database.model.StarPoint.class), (io.belrenix.pop_app_android.storage.database.model.StarPoint) obj, update, cache, flags));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyStringEntry.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyStringEntryRealmProxy.copyOrUpdate(realm, (io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyStringEntryRealmProxy.RealmKeyStringEntryColumnInfo) realm.getSchema().getColumnInfo(io.belrenix.pop_app_android.storage.database.model.RealmKeyStringEntry.class), (io.belrenix.pop_app_android.storage.database.model.RealmKeyStringEntry) obj, update, cache, flags));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyMarketPlaceEntry.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyMarketPlaceEntryRealmProxy.copyOrUpdate(realm, (io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyMarketPlaceEntryRealmProxy.RealmKeyMarketPlaceEntryColumnInfo) realm.getSchema().getColumnInfo(io.belrenix.pop_app_android.storage.database.model.RealmKeyMarketPlaceEntry.class), (io.belrenix.pop_app_android.storage.database.model.RealmKeyMarketPlaceEntry) obj, update, cache, flags));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyAdvertisementEntry.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyAdvertisementEntryRealmProxy.copyOrUpdate(realm, (io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyAdvertisementEntryRealmProxy.RealmKeyAdvertisementEntryColumnInfo) realm.getSchema().getColumnInfo(io.belrenix.pop_app_android.storage.database.model.RealmKeyAdvertisementEntry.class), (io.belrenix.pop_app_android.storage.database.model.RealmKeyAdvertisementEntry) obj, update, cache, flags));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_PopmapMarketPlaceRealmProxy.copyOrUpdate(realm, (io.realm.io_belrenix_pop_app_android_storage_database_model_PopmapMarketPlaceRealmProxy.PopmapMarketPlaceColumnInfo) realm.getSchema().getColumnInfo(io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace.class), (io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace) obj, update, cache, flags));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopMapLocation.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_PopMapLocationRealmProxy.copyOrUpdate(realm, (io.realm.io_belrenix_pop_app_android_storage_database_model_PopMapLocationRealmProxy.PopMapLocationColumnInfo) realm.getSchema().getColumnInfo(io.belrenix.pop_app_android.storage.database.model.PopMapLocation.class), (io.belrenix.pop_app_android.storage.database.model.PopMapLocation) obj, update, cache, flags));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopMap.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_PopMapRealmProxy.copyOrUpdate(realm, (io.realm.io_belrenix_pop_app_android_storage_database_model_PopMapRealmProxy.PopMapColumnInfo) realm.getSchema().getColumnInfo(io.belrenix.pop_app_android.storage.database.model.PopMap.class), (io.belrenix.pop_app_android.storage.database.model.PopMap) obj, update, cache, flags));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Package.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_PackageRealmProxy.copyOrUpdate(realm, (io.realm.io_belrenix_pop_app_android_storage_database_model_PackageRealmProxy.PackageColumnInfo) realm.getSchema().getColumnInfo(io.belrenix.pop_app_android.storage.database.model.Package.class), (io.belrenix.pop_app_android.storage.database.model.Package) obj, update, cache, flags));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Marketplace.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_MarketplaceRealmProxy.copyOrUpdate(realm, (io.realm.io_belrenix_pop_app_android_storage_database_model_MarketplaceRealmProxy.MarketplaceColumnInfo) realm.getSchema().getColumnInfo(io.belrenix.pop_app_android.storage.database.model.Marketplace.class), (io.belrenix.pop_app_android.storage.database.model.Marketplace) obj, update, cache, flags));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.MarketPlaceUser.class)) {
            // MarketPlaceUser is one of the classes hasPrimaryKeyImpl reports as keyed. Its update
            // flag is still forwarded as is, since this method applies no key handling of its own.
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_MarketPlaceUserRealmProxy.copyOrUpdate(realm, (io.realm.io_belrenix_pop_app_android_storage_database_model_MarketPlaceUserRealmProxy.MarketPlaceUserColumnInfo) realm.getSchema().getColumnInfo(io.belrenix.pop_app_android.storage.database.model.MarketPlaceUser.class), (io.belrenix.pop_app_android.storage.database.model.MarketPlaceUser) obj, update, cache, flags));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Location.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_LocationRealmProxy.copyOrUpdate(realm, (io.realm.io_belrenix_pop_app_android_storage_database_model_LocationRealmProxy.LocationColumnInfo) realm.getSchema().getColumnInfo(io.belrenix.pop_app_android.storage.database.model.Location.class), (io.belrenix.pop_app_android.storage.database.model.Location) obj, update, cache, flags));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.InternalMarketPlace.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_InternalMarketPlaceRealmProxy.copyOrUpdate(realm, (io.realm.io_belrenix_pop_app_android_storage_database_model_InternalMarketPlaceRealmProxy.InternalMarketPlaceColumnInfo) realm.getSchema().getColumnInfo(io.belrenix.pop_app_android.storage.database.model.InternalMarketPlace.class), (io.belrenix.pop_app_android.storage.database.model.InternalMarketPlace) obj, update, cache, flags));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Home.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_HomeRealmProxy.copyOrUpdate(realm, (io.realm.io_belrenix_pop_app_android_storage_database_model_HomeRealmProxy.HomeColumnInfo) realm.getSchema().getColumnInfo(io.belrenix.pop_app_android.storage.database.model.Home.class), (io.belrenix.pop_app_android.storage.database.model.Home) obj, update, cache, flags));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.ChosenPackage.class)) {
            // ChosenPackage and Package, a few branches above, use separate ColumnInfo subclasses.
            // Each branch must cast to its own class's info type, or the cast fails at run time.
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_ChosenPackageRealmProxy.copyOrUpdate(realm, (io.realm.io_belrenix_pop_app_android_storage_database_model_ChosenPackageRealmProxy.ChosenPackageColumnInfo) realm.getSchema().getColumnInfo(io.belrenix.pop_app_android.storage.database.model.ChosenPackage.class), (io.belrenix.pop_app_android.storage.database.model.ChosenPackage) obj, update, cache, flags));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Category.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_CategoryRealmProxy.copyOrUpdate(realm, (io.realm.io_belrenix_pop_app_android_storage_database_model_CategoryRealmProxy.CategoryColumnInfo) realm.getSchema().getColumnInfo(io.belrenix.pop_app_android.storage.database.model.Category.class), (io.belrenix.pop_app_android.storage.database.model.Category) obj, update, cache, flags));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.BrandingData.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_BrandingDataRealmProxy.copyOrUpdate(realm, (io.realm.io_belrenix_pop_app_android_storage_database_model_BrandingDataRealmProxy.BrandingDataColumnInfo) realm.getSchema().getColumnInfo(io.belrenix.pop_app_android.storage.database.model.BrandingData.class), (io.belrenix.pop_app_android.storage.database.model.BrandingData) obj, update, cache, flags));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Advertisement.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertisementRealmProxy.copyOrUpdate(realm, (io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertisementRealmProxy.AdvertisementColumnInfo) realm.getSchema().getColumnInfo(io.belrenix.pop_app_android.storage.database.model.Advertisement.class), (io.belrenix.pop_app_android.storage.database.model.Advertisement) obj, update, cache, flags));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.AdvertSpot.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertSpotRealmProxy.copyOrUpdate(realm, (io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertSpotRealmProxy.AdvertSpotColumnInfo) realm.getSchema().getColumnInfo(io.belrenix.pop_app_android.storage.database.model.AdvertSpot.class), (io.belrenix.pop_app_android.storage.database.model.AdvertSpot) obj, update, cache, flags));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Advert.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertRealmProxy.copyOrUpdate(realm, (io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertRealmProxy.AdvertColumnInfo) realm.getSchema().getColumnInfo(io.belrenix.pop_app_android.storage.database.model.Advert.class), (io.belrenix.pop_app_android.storage.database.model.Advert) obj, update, cache, flags));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.AccountLoginName.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_AccountLoginNameRealmProxy.copyOrUpdate(realm, (io.realm.io_belrenix_pop_app_android_storage_database_model_AccountLoginNameRealmProxy.AccountLoginNameColumnInfo) realm.getSchema().getColumnInfo(io.belrenix.pop_app_android.storage.database.model.AccountLoginName.class), (io.belrenix.pop_app_android.storage.database.model.AccountLoginName) obj, update, cache, flags));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Account.class)) {
            // The last branch follows the same steps as the rest: resolve column info for Account,
            // cast obj to Account, delegate, then narrow the result with clazz.cast.
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_AccountRealmProxy.copyOrUpdate(realm, (io.realm.io_belrenix_pop_app_android_storage_database_model_AccountRealmProxy.AccountColumnInfo) realm.getSchema().getColumnInfo(io.belrenix.pop_app_android.storage.database.model.Account.class), (io.belrenix.pop_app_android.storage.database.model.Account) obj, update, cache, flags));
        }
        // Reached when obj's resolved class is none of the 24 model classes, for example an
        // unmanaged instance of a subclass of a model class.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Inserts one object through its proxy's static insert and returns the long that insert
     * produces. The cache map from objects to longs is forwarded unchanged for the proxy to use.
     */
    @Override
    public long insert(io.realm.Realm realm, RealmModel object, java.util.Map<RealmModel, Long> cache) {
        // Proxies are resolved to their model class exactly as in copyOrUpdate. The result is
        // typed Class<?> because it is only compared here, never used to cast the return value.
        Class<?> clazz = (object instanceof io.realm.internal.RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

        // Unlike copyOrUpdate, these branches form one if/else-if chain ending in an else that
        // throws. The effect is the same, because every branch returns.
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.UserPoi.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_UserPoiRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.UserPoi) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.TourDocument.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_TourDocumentRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.TourDocument) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.StarPointAdvert.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_StarPointAdvertRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.StarPointAdvert) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.StarPoint.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_StarPointRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.StarPoint) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyStringEntry.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyStringEntryRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.RealmKeyStringEntry) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyMarketPlaceEntry.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyMarketPlaceEntryRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.RealmKeyMarketPlaceEntry) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyAdvertisementEntry.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyAdvertisementEntryRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.RealmKeyAdvertisementEntry) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_PopmapMarketPlaceRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopMapLocation.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_PopMapLocationRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.PopMapLocation) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopMap.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_PopMapRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.PopMap) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Package.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_PackageRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.Package) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Marketplace.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_MarketplaceRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.Marketplace) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.MarketPlaceUser.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_MarketPlaceUserRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.MarketPlaceUser) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Location.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_LocationRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.Location) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.InternalMarketPlace.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_InternalMarketPlaceRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.InternalMarketPlace) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Home.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_HomeRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.Home) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.ChosenPackage.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_ChosenPackageRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.ChosenPackage) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Category.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_CategoryRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.Category) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.BrandingData.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_BrandingDataRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.BrandingData) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Advertisement.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertisementRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.Advertisement) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.AdvertSpot.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertSpotRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.AdvertSpot) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Advert.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.Advert) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.AccountLoginName.class)) {
            // AccountLoginName and Account get separate branches. Equality, not name prefix,
            // decides the branch, so an Account object never reaches the AccountLoginName proxy.
            return io.realm.io_belrenix_pop_app_android_storage_database_model_AccountLoginNameRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.AccountLoginName) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Account.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_AccountRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.Account) object, cache);
        } else {
            // Also the outcome for an instance of a subclass of a model class that is not itself a
            // proxy, because its class then differs from every listed class.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a whole collection using a single class dispatch. The first element's class selects
     * the proxy, the first element is inserted on its own, and the partly consumed iterator is
     * then handed to that same proxy's bulk insert for the rest. An empty collection does nothing
     * and throws nothing. Only the first element is examined, so every element is expected to be
     * of that class.
     */
    @Override
    public void insert(io.realm.Realm realm, java.util.Collection<? extends io.realm.RealmModel> objects) {
        // A single iterator serves both phases. Recreating it between them would offer the first
        // element to the bulk insert a second time.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // The cache is sized to the collection, so 100 objects give an initial capacity of 100.
        // The same map goes to the single insert and to the bulk insert.
        java.util.Map<RealmModel, Long> cache = new java.util.HashMap<RealmModel, Long>(objects.size());
        // Declared outside the if only to hold the first element; it is always assigned before
        // use.
        RealmModel object = null;
        // With zero elements this test fails, and the method returns without touching the realm.
        if (iterator.hasNext()) {
            object = iterator.next();
            // Resolved once from the first element and reused for both chains below. In a
            // collection mixing Home and Category objects with a Home first, all remaining
            // elements are handed to the Home proxy regardless of their own class.
            Class<?> clazz = (object instanceof io.realm.internal.RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

            // This first chain inserts only the element already taken from the iterator. It uses
            // the single-object insert overload and discards its return value.
            if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.UserPoi.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_UserPoiRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.UserPoi) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.TourDocument.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_TourDocumentRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.TourDocument) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.StarPointAdvert.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_StarPointAdvertRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.StarPointAdvert) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.StarPoint.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_StarPointRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.StarPoint) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyStringEntry.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyStringEntryRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.RealmKeyStringEntry) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyMarketPlaceEntry.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyMarketPlaceEntryRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.RealmKeyMarketPlaceEntry) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyAdvertisementEntry.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyAdvertisementEntryRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.RealmKeyAdvertisementEntry) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_PopmapMarketPlaceRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopMapLocation.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_PopMapLocationRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.PopMapLocation) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopMap.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_PopMapRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.PopMap) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Package.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_PackageRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.Package) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Marketplace.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_MarketplaceRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.Marketplace) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.MarketPlaceUser.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_MarketPlaceUserRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.MarketPlaceUser) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Location.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_LocationRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.Location) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.InternalMarketPlace.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_InternalMarketPlaceRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.InternalMarketPlace) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Home.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_HomeRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.Home) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.ChosenPackage.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_ChosenPackageRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.ChosenPackage) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Category.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_CategoryRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.Category) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.BrandingData.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_BrandingDataRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.BrandingData) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Advertisement.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertisementRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.Advertisement) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.AdvertSpot.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertSpotRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.AdvertSpot) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Advert.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.Advert) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.AccountLoginName.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_AccountLoginNameRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.AccountLoginName) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Account.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_AccountRealmProxy.insert(realm, (io.belrenix.pop_app_android.storage.database.model.Account) object, cache);
            } else {
                // An unknown first element stops the method here, before any further element is
                // read from the iterator.
                throw getMissingProxyClassException(clazz);
            }
            // Skipped for a one-element collection. For [a, b, c], the iterator now stands before
            // b, so the bulk call below receives b and c only.
            if (iterator.hasNext()) {
                // These calls use the Iterator overload of each proxy's insert, which is separate
                // from the single-object overload above. The class tested is still the first
                // element's class.
                if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.UserPoi.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_UserPoiRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.TourDocument.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_TourDocumentRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.StarPointAdvert.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_StarPointAdvertRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.StarPoint.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_StarPointRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyStringEntry.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyStringEntryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyMarketPlaceEntry.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyMarketPlaceEntryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyAdvertisementEntry.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyAdvertisementEntryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_PopmapMarketPlaceRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopMapLocation.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_PopMapLocationRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopMap.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_PopMapRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Package.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_PackageRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Marketplace.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_MarketplaceRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.MarketPlaceUser.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_MarketPlaceUserRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Location.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_LocationRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.InternalMarketPlace.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_InternalMarketPlaceRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Home.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_HomeRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.ChosenPackage.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_ChosenPackageRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Category.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_CategoryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.BrandingData.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_BrandingDataRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Advertisement.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertisementRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.AdvertSpot.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertSpotRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Advert.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.AccountLoginName.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_AccountLoginNameRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Account.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_AccountRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Single-object counterpart of insert that calls each proxy's insertOrUpdate instead and
     * returns that call's long. Class resolution and the missing-proxy fallback work as in insert.
     */
    @Override
    public long insertOrUpdate(io.realm.Realm realm, RealmModel object, java.util.Map<RealmModel, Long> cache) {
        // Same proxy-to-model resolution as insert. A managed Account proxy, for example, resolves
        // to Account.class through getSuperclass.
        Class<?> clazz = (object instanceof io.realm.internal.RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

        // Branch order matches insert above, which makes a class added to one chain easy to mirror
        // in the other. Each branch returns directly.
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.UserPoi.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_UserPoiRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.UserPoi) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.TourDocument.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_TourDocumentRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.TourDocument) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.StarPointAdvert.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_StarPointAdvertRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.StarPointAdvert) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.StarPoint.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_StarPointRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.StarPoint) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyStringEntry.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyStringEntryRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.RealmKeyStringEntry) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyMarketPlaceEntry.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyMarketPlaceEntryRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.RealmKeyMarketPlaceEntry) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyAdvertisementEntry.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyAdvertisementEntryRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.RealmKeyAdvertisementEntry) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_PopmapMarketPlaceRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopMapLocation.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_PopMapLocationRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.PopMapLocation) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopMap.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_PopMapRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.PopMap) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Package.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_PackageRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.Package) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Marketplace.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_MarketplaceRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.Marketplace) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.MarketPlaceUser.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_MarketPlaceUserRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.MarketPlaceUser) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Location.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_LocationRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.Location) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.InternalMarketPlace.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_InternalMarketPlaceRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.InternalMarketPlace) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Home.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_HomeRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.Home) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.ChosenPackage.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_ChosenPackageRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.ChosenPackage) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Category.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_CategoryRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.Category) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.BrandingData.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_BrandingDataRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.BrandingData) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Advertisement.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertisementRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.Advertisement) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.AdvertSpot.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertSpotRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.AdvertSpot) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Advert.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.Advert) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.AccountLoginName.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_AccountLoginNameRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.AccountLoginName) object, cache);
        } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Account.class)) {
            return io.realm.io_belrenix_pop_app_android_storage_database_model_AccountRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.Account) object, cache);
        } else {
            // As in insert, an object whose class lies outside this module is rejected here before
            // any write.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Collection counterpart of insert that applies insertOrUpdate. The first element is handled
     * on its own and the rest through the proxy's Iterator overload, all chosen by the first
     * element's class. Nothing is done for an empty collection.
     */
    @Override
    public void insertOrUpdate(io.realm.Realm realm, java.util.Collection<? extends io.realm.RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // One cache map spans both phases, so the bulk call receives the same map instance that
        // the first single call received.
        java.util.Map<RealmModel, Long> cache = new java.util.HashMap<RealmModel, Long>(objects.size());
        RealmModel object = null;
        // Empty input skips both phases and returns normally.
        if (iterator.hasNext()) {
            object = iterator.next();
            // Computed once from the first element. Later elements are never inspected here, so
            // their own classes do not affect which proxy is called.
            Class<?> clazz = (object instanceof io.realm.internal.RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

            // The first element goes through the single-object insertOrUpdate overload, and its
            // return value is ignored in this collection form.
            if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.UserPoi.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_UserPoiRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.UserPoi) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.TourDocument.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_TourDocumentRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.TourDocument) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.StarPointAdvert.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_StarPointAdvertRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.StarPointAdvert) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.StarPoint.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_StarPointRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.StarPoint) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyStringEntry.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyStringEntryRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.RealmKeyStringEntry) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyMarketPlaceEntry.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyMarketPlaceEntryRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.RealmKeyMarketPlaceEntry) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyAdvertisementEntry.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyAdvertisementEntryRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.RealmKeyAdvertisementEntry) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_PopmapMarketPlaceRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopMapLocation.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_PopMapLocationRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.PopMapLocation) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopMap.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_PopMapRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.PopMap) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Package.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_PackageRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.Package) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Marketplace.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_MarketplaceRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.Marketplace) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.MarketPlaceUser.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_MarketPlaceUserRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.MarketPlaceUser) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Location.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_LocationRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.Location) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.InternalMarketPlace.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_InternalMarketPlaceRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.InternalMarketPlace) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Home.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_HomeRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.Home) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.ChosenPackage.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_ChosenPackageRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.ChosenPackage) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Category.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_CategoryRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.Category) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.BrandingData.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_BrandingDataRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.BrandingData) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Advertisement.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertisementRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.Advertisement) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.AdvertSpot.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertSpotRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.AdvertSpot) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Advert.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.Advert) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.AccountLoginName.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_AccountLoginNameRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.AccountLoginName) object, cache);
            } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Account.class)) {
                io.realm.io_belrenix_pop_app_android_storage_database_model_AccountRealmProxy.insertOrUpdate(realm, (io.belrenix.pop_app_android.storage.database.model.Account) object, cache);
            } else {
                // Thrown before the iterator is advanced again, so no element after the first is
                // read.
                throw getMissingProxyClassException(clazz);
            }
            // For a single-element collection the bulk call is skipped. For two or more, such as
            // [x, y], only y reaches the Iterator overload.
            if (iterator.hasNext()) {
                // The same clazz decides this chain, so the first element and the remaining ones
                // always go to the same proxy.
                if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.UserPoi.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_UserPoiRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.TourDocument.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_TourDocumentRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.StarPointAdvert.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_StarPointAdvertRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.StarPoint.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_StarPointRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyStringEntry.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyStringEntryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyMarketPlaceEntry.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyMarketPlaceEntryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyAdvertisementEntry.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyAdvertisementEntryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_PopmapMarketPlaceRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopMapLocation.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_PopMapLocationRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopMap.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_PopMapRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Package.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_PackageRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Marketplace.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_MarketplaceRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.MarketPlaceUser.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_MarketPlaceUserRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Location.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_LocationRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.InternalMarketPlace.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_InternalMarketPlaceRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Home.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_HomeRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.ChosenPackage.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_ChosenPackageRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Category.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_CategoryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.BrandingData.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_BrandingDataRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Advertisement.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertisementRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.AdvertSpot.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertSpotRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Advert.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.AccountLoginName.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_AccountLoginNameRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Account.class)) {
                    io.realm.io_belrenix_pop_app_android_storage_database_model_AccountRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Builds or updates an object from a JSONObject by delegating to the matching proxy, with the
     * update flag passed through. Nothing here catches exceptions, so a JSONException raised while
     * the proxy reads fields reaches the caller unchanged.
     */
    @Override
    @SuppressWarnings("cast")
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, io.realm.Realm realm, org.json.JSONObject json, boolean update)
        throws org.json.JSONException {
        // The class is validated before the chain, so an invalid class fails before json is read
        // at all.
        checkClass(clazz);

        // The caller's requested class picks the proxy, not anything inside json, so the JSON
        // content cannot select a different model class.
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.UserPoi.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_UserPoiRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.TourDocument.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_TourDocumentRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.StarPointAdvert.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_StarPointAdvertRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.StarPoint.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_StarPointRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyStringEntry.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyStringEntryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyMarketPlaceEntry.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyMarketPlaceEntryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyAdvertisementEntry.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyAdvertisementEntryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_PopmapMarketPlaceRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopMapLocation.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_PopMapLocationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopMap.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_PopMapRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Package.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_PackageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Marketplace.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_MarketplaceRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.MarketPlaceUser.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_MarketPlaceUserRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Location.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_LocationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.InternalMarketPlace.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_InternalMarketPlaceRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Home.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_HomeRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.ChosenPackage.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_ChosenPackageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Category.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_CategoryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.BrandingData.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_BrandingDataRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Advertisement.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertisementRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.AdvertSpot.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertSpotRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Advert.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.AccountLoginName.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_AccountLoginNameRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Account.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_AccountRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        // Only reached when clazz passed checkClass but matches no model class. json is left
        // unread in that case.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Reads one object from an android.util.JsonReader through the matching proxy and returns it.
     * This form has no update flag, and an IOException from the reader reaches the caller
     * unchanged.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, io.realm.Realm realm, android.util.JsonReader reader)
        throws java.io.IOException {
        // Runs before the reader is touched, so an invalid class leaves the stream position where
        // it was.
        checkClass(clazz);

        // As in the JSONObject form, the caller's clazz alone picks the proxy, and clazz.cast
        // checks that the returned object is an E.
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.UserPoi.class)) {
            return clazz.cast( io.realm.io_belrenix_pop_app_android_storage_database_model_UserPoiRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.TourDocument.class)) {
            return clazz.cast( io.realm.io_belrenix_pop_app_android_storage_database_model_TourDocumentRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.StarPointAdvert.class)) {
            return clazz.cast( io.realm.io_belrenix_pop_app_android_storage_database_model_StarPointAdvertRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.StarPoint.class)) {
            return clazz.cast( io.realm.io_belrenix_pop_app_android_storage_database_model_StarPointRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyStringEntry.class)) {
            return clazz.cast( io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyStringEntryRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyMarketPlaceEntry.class)) {
            return clazz.cast( io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyMarketPlaceEntryRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyAdvertisementEntry.class)) {
            return clazz.cast( io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyAdvertisementEntryRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace.class)) {
            return clazz.cast( io.realm.io_belrenix_pop_app_android_storage_database_model_PopmapMarketPlaceRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopMapLocation.class)) {
            return clazz.cast( io.realm.io_belrenix_pop_app_android_storage_database_model_PopMapLocationRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopMap.class)) {
            return clazz.cast( io.realm.io_belrenix_pop_app_android_storage_database_model_PopMapRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Package.class)) {
            return clazz.cast( io.realm.io_belrenix_pop_app_android_storage_database_model_PackageRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Marketplace.class)) {
            return clazz.cast( io.realm.io_belrenix_pop_app_android_storage_database_model_MarketplaceRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.MarketPlaceUser.class)) {
            return clazz.cast( io.realm.io_belrenix_pop_app_android_storage_database_model_MarketPlaceUserRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Location.class)) {
            return clazz.cast( io.realm.io_belrenix_pop_app_android_storage_database_model_LocationRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.InternalMarketPlace.class)) {
            return clazz.cast( io.realm.io_belrenix_pop_app_android_storage_database_model_InternalMarketPlaceRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Home.class)) {
            return clazz.cast( io.realm.io_belrenix_pop_app_android_storage_database_model_HomeRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.ChosenPackage.class)) {
            return clazz.cast( io.realm.io_belrenix_pop_app_android_storage_database_model_ChosenPackageRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Category.class)) {
            return clazz.cast( io.realm.io_belrenix_pop_app_android_storage_database_model_CategoryRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.BrandingData.class)) {
            return clazz.cast( io.realm.io_belrenix_pop_app_android_storage_database_model_BrandingDataRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Advertisement.class)) {
            return clazz.cast( io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertisementRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.AdvertSpot.class)) {
            return clazz.cast( io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertSpotRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Advert.class)) {
            return clazz.cast( io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.AccountLoginName.class)) {
            return clazz.cast( io.realm.io_belrenix_pop_app_android_storage_database_model_AccountLoginNameRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Account.class)) {
            return clazz.cast( io.realm.io_belrenix_pop_app_android_storage_database_model_AccountRealmProxy.createUsingJsonStream(realm, reader));
        }
        // Thrown without consuming anything from reader.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Makes an unmanaged copy of a managed object, following links down to maxDepth, by delegating
     * to the matching proxy's createDetachedCopy with a starting depth of 0. The cache map is
     * passed through unchanged.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends io.realm.RealmModel> E createDetachedCopy(E realmObject, int maxDepth, java.util.Map<RealmModel, io.realm.internal.RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Takes the superclass unconditionally, with no RealmObjectProxy test, so realmObject is
        // expected to be a proxy. A managed Home yields Home.class. A plain unmanaged Home yields
        // Home's own superclass, which matches no branch unless it is itself a listed model class.
        Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // The resolved superclass must equal the model class exactly; a deeper class hierarchy
        // between proxy and model would not match.
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.UserPoi.class)) {
            // The literal 0 is the depth at which copying starts, and maxDepth is forwarded
            // untouched.
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_UserPoiRealmProxy.createDetachedCopy((io.belrenix.pop_app_android.storage.database.model.UserPoi) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.TourDocument.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_TourDocumentRealmProxy.createDetachedCopy((io.belrenix.pop_app_android.storage.database.model.TourDocument) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.StarPointAdvert.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_StarPointAdvertRealmProxy.createDetachedCopy((io.belrenix.pop_app_android.storage.database.model.StarPointAdvert) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.StarPoint.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_StarPointRealmProxy.createDetachedCopy((io.belrenix.pop_app_android.storage.database.model.StarPoint) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyStringEntry.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyStringEntryRealmProxy.createDetachedCopy((io.belrenix.pop_app_android.storage.database.model.RealmKeyStringEntry) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyMarketPlaceEntry.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyMarketPlaceEntryRealmProxy.createDetachedCopy((io.belrenix.pop_app_android.storage.database.model.RealmKeyMarketPlaceEntry) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyAdvertisementEntry.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_RealmKeyAdvertisementEntryRealmProxy.createDetachedCopy((io.belrenix.pop_app_android.storage.database.model.RealmKeyAdvertisementEntry) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_PopmapMarketPlaceRealmProxy.createDetachedCopy((io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopMapLocation.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_PopMapLocationRealmProxy.createDetachedCopy((io.belrenix.pop_app_android.storage.database.model.PopMapLocation) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopMap.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_PopMapRealmProxy.createDetachedCopy((io.belrenix.pop_app_android.storage.database.model.PopMap) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Package.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_PackageRealmProxy.createDetachedCopy((io.belrenix.pop_app_android.storage.database.model.Package) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Marketplace.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_MarketplaceRealmProxy.createDetachedCopy((io.belrenix.pop_app_android.storage.database.model.Marketplace) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.MarketPlaceUser.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_MarketPlaceUserRealmProxy.createDetachedCopy((io.belrenix.pop_app_android.storage.database.model.MarketPlaceUser) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Location.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_LocationRealmProxy.createDetachedCopy((io.belrenix.pop_app_android.storage.database.model.Location) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.InternalMarketPlace.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_InternalMarketPlaceRealmProxy.createDetachedCopy((io.belrenix.pop_app_android.storage.database.model.InternalMarketPlace) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Home.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_HomeRealmProxy.createDetachedCopy((io.belrenix.pop_app_android.storage.database.model.Home) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.ChosenPackage.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_ChosenPackageRealmProxy.createDetachedCopy((io.belrenix.pop_app_android.storage.database.model.ChosenPackage) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Category.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_CategoryRealmProxy.createDetachedCopy((io.belrenix.pop_app_android.storage.database.model.Category) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.BrandingData.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_BrandingDataRealmProxy.createDetachedCopy((io.belrenix.pop_app_android.storage.database.model.BrandingData) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Advertisement.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertisementRealmProxy.createDetachedCopy((io.belrenix.pop_app_android.storage.database.model.Advertisement) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.AdvertSpot.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertSpotRealmProxy.createDetachedCopy((io.belrenix.pop_app_android.storage.database.model.AdvertSpot) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Advert.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_AdvertRealmProxy.createDetachedCopy((io.belrenix.pop_app_android.storage.database.model.Advert) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.AccountLoginName.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_AccountLoginNameRealmProxy.createDetachedCopy((io.belrenix.pop_app_android.storage.database.model.AccountLoginName) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Account.class)) {
            return clazz.cast(io.realm.io_belrenix_pop_app_android_storage_database_model_AccountRealmProxy.createDetachedCopy((io.belrenix.pop_app_android.storage.database.model.Account) realmObject, 0, maxDepth, cache));
        }
        // The outcome for any object whose superclass is not a listed model class, which includes
        // unmanaged model instances whose superclass lies outside the module.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Returns the constant true, independent of the model classes and of any state in this
     * mediator.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }

    /**
     * Reports that none of the 24 model classes is embedded, since each branch returns false.
     * Matching is by exact equality, so a proxy class or a class outside the module throws instead
     * of returning false. That differs from the lenient false of hasPrimaryKeyImpl.
     */
    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        // No checkClass precedes this chain. The exact-equality tests and the final throw are the
        // only validation.
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.UserPoi.class)) {
            return false;
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.TourDocument.class)) {
            return false;
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.StarPointAdvert.class)) {
            return false;
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.StarPoint.class)) {
            return false;
        }
        // The three RealmKey*Entry classes are, like the rest, reported as not embedded.
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyStringEntry.class)) {
            return false;
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyMarketPlaceEntry.class)) {
            return false;
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyAdvertisementEntry.class)) {
            return false;
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace.class)) {
            return false;
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopMapLocation.class)) {
            return false;
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopMap.class)) {
            return false;
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Package.class)) {
            return false;
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Marketplace.class)) {
            return false;
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.MarketPlaceUser.class)) {
            return false;
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Location.class)) {
            return false;
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.InternalMarketPlace.class)) {
            return false;
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Home.class)) {
            return false;
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.ChosenPackage.class)) {
            return false;
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Category.class)) {
            return false;
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.BrandingData.class)) {
            return false;
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Advertisement.class)) {
            return false;
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.AdvertSpot.class)) {
            return false;
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Advert.class)) {
            return false;
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.AccountLoginName.class)) {
            return false;
        }
        // Account, like every other listed class, answers false. A model made embedded would need
        // its branch here changed to true.
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Account.class)) {
            return false;
        }
        // Separates unknown classes from known non-embedded ones: the 24 model classes return
        // false, and anything else throws.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Every listed model class is non-embedded, so this method never completes normally. A known
     * class gets the exception from getNotEmbeddedClassException naming it, and an unknown class
     * gets the missing-proxy exception.
     */
    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E unmanagedObject, E managedObject, java.util.Map<io.realm.RealmModel, io.realm.internal.RealmObjectProxy> cache, java.util.Set<ImportFlag> flags) {

        // Only managedObject's class is inspected, via getSuperclass, so managedObject is expected
        // to be a proxy. A managed Category, for example, resolves to Category.class and throws
        // with Category's fully qualified name.
        Class<?> clazz = managedObject.getClass().getSuperclass();
        // The name is passed as a fully qualified string literal, unlike the short names from
        // getSimpleClassNameImpl. It must be kept in step with the class if the class moves to
        // another package.
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.UserPoi.class)) {
            throw getNotEmbeddedClassException("io.belrenix.pop_app_android.storage.database.model.UserPoi");
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.TourDocument.class)) {
            throw getNotEmbeddedClassException("io.belrenix.pop_app_android.storage.database.model.TourDocument");
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.StarPointAdvert.class)) {
            throw getNotEmbeddedClassException("io.belrenix.pop_app_android.storage.database.model.StarPointAdvert");
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.StarPoint.class)) {
            throw getNotEmbeddedClassException("io.belrenix.pop_app_android.storage.database.model.StarPoint");
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyStringEntry.class)) {
            throw getNotEmbeddedClassException("io.belrenix.pop_app_android.storage.database.model.RealmKeyStringEntry");
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyMarketPlaceEntry.class)) {
            throw getNotEmbeddedClassException("io.belrenix.pop_app_android.storage.database.model.RealmKeyMarketPlaceEntry");
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.RealmKeyAdvertisementEntry.class)) {
            throw getNotEmbeddedClassException("io.belrenix.pop_app_android.storage.database.model.RealmKeyAdvertisementEntry");
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace.class)) {
            throw getNotEmbeddedClassException("io.belrenix.pop_app_android.storage.database.model.PopmapMarketPlace");
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopMapLocation.class)) {
            throw getNotEmbeddedClassException("io.belrenix.pop_app_android.storage.database.model.PopMapLocation");
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.PopMap.class)) {
            throw getNotEmbeddedClassException("io.belrenix.pop_app_android.storage.database.model.PopMap");
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Package.class)) {
            throw getNotEmbeddedClassException("io.belrenix.pop_app_android.storage.database.model.Package");
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Marketplace.class)) {
            throw getNotEmbeddedClassException("io.belrenix.pop_app_android.storage.database.model.Marketplace");
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.MarketPlaceUser.class)) {
            throw getNotEmbeddedClassException("io.belrenix.pop_app_android.storage.database.model.MarketPlaceUser");
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Location.class)) {
            throw getNotEmbeddedClassException("io.belrenix.pop_app_android.storage.database.model.Location");
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.InternalMarketPlace.class)) {
            throw getNotEmbeddedClassException("io.belrenix.pop_app_android.storage.database.model.InternalMarketPlace");
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Home.class)) {
            throw getNotEmbeddedClassException("io.belrenix.pop_app_android.storage.database.model.Home");
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.ChosenPackage.class)) {
            throw getNotEmbeddedClassException("io.belrenix.pop_app_android.storage.database.model.ChosenPackage");
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Category.class)) {
            throw getNotEmbeddedClassException("io.belrenix.pop_app_android.storage.database.model.Category");
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.BrandingData.class)) {
            throw getNotEmbeddedClassException("io.belrenix.pop_app_android.storage.database.model.BrandingData");
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Advertisement.class)) {
            throw getNotEmbeddedClassException("io.belrenix.pop_app_android.storage.database.model.Advertisement");
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.AdvertSpot.class)) {
            throw getNotEmbeddedClassException("io.belrenix.pop_app_android.storage.database.model.AdvertSpot");
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Advert.class)) {
            throw getNotEmbeddedClassException("io.belrenix.pop_app_android.storage.database.model.Advert");
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.AccountLoginName.class)) {
            throw getNotEmbeddedClassException("io.belrenix.pop_app_android.storage.database.model.AccountLoginName");
        }
        if (clazz.equals(io.belrenix.pop_app_android.storage.database.model.Account.class)) {
            throw getNotEmbeddedClassException("io.belrenix.pop_app_android.storage.database.model.Account");
        }
        // Reached when managedObject's superclass is none of the 24 classes, for instance an
        // unmanaged object whose superclass is not a listed model class.
        throw getMissingProxyClassException(clazz);
    }
}
