/*
 * Creates one greenDAO session over a database that serves three DAOs, for uploaded file, photo
 * and video records. The constructor takes a DAO config for each from the shared map, clones it
 * and gives it an identity scope of the requested type. It then builds the DAO and registers it
 * under its entity class. Callers reach each DAO through its getter, and clear() empties the three
 * identity-scope caches together.
 */
package com.neusoft.sxzm.upload.obj;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Each config is this session's own clone, so its identity scope belongs to this session
     * alone.
     */
    private final DaoConfig businessUploadFileEntityDaoConfig;
    private final DaoConfig businessUploadPhotoEntityDaoConfig;
    private final DaoConfig businessUploadVideoEntityDaoConfig;

    private final BusinessUploadFileEntityDao businessUploadFileEntityDao;
    private final BusinessUploadPhotoEntityDao businessUploadPhotoEntityDao;
    private final BusinessUploadVideoEntityDao businessUploadVideoEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning first means initIdentityScope leaves the shared map entry untouched; if the map
        // has no entry for a DAO class, get returns null and the clone call throws
        // NullPointerException.
        businessUploadFileEntityDaoConfig = daoConfigMap.get(BusinessUploadFileEntityDao.class).clone();
        businessUploadFileEntityDaoConfig.initIdentityScope(type);

        businessUploadPhotoEntityDaoConfig = daoConfigMap.get(BusinessUploadPhotoEntityDao.class).clone();
        businessUploadPhotoEntityDaoConfig.initIdentityScope(type);

        businessUploadVideoEntityDaoConfig = daoConfigMap.get(BusinessUploadVideoEntityDao.class).clone();
        businessUploadVideoEntityDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs have scopes, and each receives this session.
        businessUploadFileEntityDao = new BusinessUploadFileEntityDao(businessUploadFileEntityDaoConfig, this);
        businessUploadPhotoEntityDao = new BusinessUploadPhotoEntityDao(businessUploadPhotoEntityDaoConfig, this);
        businessUploadVideoEntityDao = new BusinessUploadVideoEntityDao(businessUploadVideoEntityDaoConfig, this);

        // Registering by entity class lets the session's generic entity methods find the matching
        // DAO.
        registerDao(BusinessUploadFileEntity.class, businessUploadFileEntityDao);
        registerDao(BusinessUploadPhotoEntity.class, businessUploadPhotoEntityDao);
        registerDao(BusinessUploadVideoEntity.class, businessUploadVideoEntityDao);
    }
    
    /**
     * Only cached entities are dropped; database rows stay as they are.
     */
    public void clear() {
        businessUploadFileEntityDaoConfig.clearIdentityScope();
        businessUploadPhotoEntityDaoConfig.clearIdentityScope();
        businessUploadVideoEntityDaoConfig.clearIdentityScope();
    }

    public BusinessUploadFileEntityDao getBusinessUploadFileEntityDao() {
        return businessUploadFileEntityDao;
    }

    public BusinessUploadPhotoEntityDao getBusinessUploadPhotoEntityDao() {
        return businessUploadPhotoEntityDao;
    }

    public BusinessUploadVideoEntityDao getBusinessUploadVideoEntityDao() {
        return businessUploadVideoEntityDao;
    }

}
